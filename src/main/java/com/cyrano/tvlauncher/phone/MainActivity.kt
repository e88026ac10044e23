/*
 * Shows the phone home screen: a two-tab bottom bar kept in step with a two-page ViewPager, plus a
 * start-up chain of up to two dialogs driven by GlobalVar. initView builds the tabs, then the
 * pages, then the dialogs. A tab tap moves the pager and a page swipe moves the selected tab, so
 * each widget's listener drives the other. Back presses are timed against the previous press to
 * choose between a hint toast and exiting the app.
 */
package com.cyrano.tvlauncher.phone

import android.os.Bundle
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivityMainBinding
import com.cyrano.tvlauncher.adapter.FragAdapter
import com.cyrano.tvlauncher.application.MyActivityManager
import com.cyrano.tvlauncher.entity.TabEntity
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.dialog.DialogAD
import com.cyrano.tvlauncher.phone.dialog.DialogGg
import com.cyrano.tvlauncher.phone.fragment.MainFragment
import com.cyrano.tvlauncher.phone.fragment.MineFragment
import com.cyrano.tvlauncher.phone.viewmodel.MainViewModel
import com.cyrano.tvlauncher.utils.SysUtils

class MainActivity : BaseDbActivity<MainViewModel, PhoneActivityMainBinding>(PhoneActivityMainBinding::inflate) {
    /**
     * Time in ms of the last back press. It starts at 0, so the first press is always far more
     * than 2000 ms later and shows the toast.
     */
    private var backPressedTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        SysUtils.transparentStatusBar(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTAB()
        initViewPage()
        initDialog()
    }

    /**
     * Reads GlobalVar.adEntity as it is when initView runs; this activity never sets it.
     */
    private fun initDialog() {
        GlobalVar.adEntity?.let {
            // The first dialog is shown only when sfkq is "1" and cpid, its slot, is non-empty. Its
            // dismissal then chains to showGG, so the two dialogs never overlap. If adEntity is
            // null, neither dialog is shown.
            if (it.sfkq == "1" && it.cpid.isNotEmpty()) {
                DialogAD(this).apply {
                    setOnDismissListener { showGG() }
                }.show()
            } else {
                showGG()
            }
        }
    }

    /**
     * Shows the second dialog only when serverEntity is non-null, its kqgg is "1" and its tcgg is
     * non-empty. A null tcgg counts as empty through the ?: false.
     */
    private fun showGG() {
        GlobalVar.serverEntity?.takeIf { it.kqgg == "1" }?.takeIf { GlobalVar.serverEntity?.tcgg?.isNotEmpty() ?: false }?.apply {
            DialogGg(this@MainActivity).show()
        }
    }

    private fun initViewPage() {
        // Page order must match the tab order in initTAB, because both listeners pass the same
        // position index between the two widgets.
        val fragAdapter = FragAdapter(supportFragmentManager, listOf(MainFragment(), MineFragment()))
        mDataBind.viewpage.adapter = fragAdapter

        mDataBind.viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the bottom tab in step when the user swipes instead of tapping.
            override fun onPageSelected(position: Int) {
                mDataBind.tlTabs.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun initTAB() {
        val tabs = mutableListOf("首页", "我的")
        //定义底部标签图片资源
        //未选中状态
        val mIconUnselectIds = intArrayOf(
            R.mipmap.ic_tab_home_normal,
            R.mipmap.ic_tab_mine_normal
        )
        //选中状态
        val mIconSelectIds = intArrayOf(
            R.mipmap.ic_tab_home_press,
            R.mipmap.ic_tab_mine_press
        )
        // Builds one TabEntity per title by index, so tabs, mIconSelectIds and mIconUnselectIds
        // must keep the same length or the array lookup goes out of bounds.
        mDataBind.tlTabs.setTabData(
            tabs.mapIndexed { index, _ ->
                TabEntity(tabs[index], mIconSelectIds[index], mIconUnselectIds[index])
            } as ArrayList<CustomTabEntity>
        )

        mDataBind.tlTabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // If the position changes, the pager then reports it through onPageSelected, which
                // sets currentTab to the position it already has.
                mDataBind.viewpage.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * The timestamp is updated on every press, toast or not. Example: a press at t=10000 is 10000
     * ms after 0, so it shows the toast; a press at t=11500 is 1500 ms later, under 2000, so the
     * app exits.
     */
    override fun onBackPressed() {
        val timeMillis = System.currentTimeMillis()
        if (timeMillis - backPressedTime < 2000) {
            MyActivityManager.getAppManager().AppExit()
        } else {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show()
        }
        backPressedTime = timeMillis
    }
}
