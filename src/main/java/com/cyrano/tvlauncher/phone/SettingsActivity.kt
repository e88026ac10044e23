/*
 * The settings screen shows the stored login name, app version and cache size, and wires taps to
 * logout, the about page, the version check, cache clearing and two dialogs. initView runs
 * initListener and then initData, and both attach click handlers to views from mDataBind. Login
 * state lives only in the "userName" string of the "cyrano" preferences. An empty string means
 * logged out, and the logout handler writes an empty string back.
 */
package com.cyrano.tvlauncher.phone

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivitySettingsBinding
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.phone.dialog.DialogMY
import com.cyrano.tvlauncher.utils.Utils

class SettingsActivity : BaseDbActivity<BaseViewModel, PhoneActivitySettingsBinding>({ PhoneActivitySettingsBinding.inflate(it) }) {

    companion object {
        /**
         * Starts this screen from the given Context with no extras.
         */
        fun startLaunch(activity: Context) {
            val launchIntent = Intent(activity, SettingsActivity::class.java)
            activity.startActivity(launchIntent)
        }
    }

    // Opened lazily on first use from the application context rather than from this activity.
    private val sp: SharedPreferences by lazy {
        MyApplication.application.getSharedPreferences("cyrano", Context.MODE_PRIVATE)
    }

    // Read once when the activity is constructed, so later writes to the preference do not change
    // this field.
    private var userName: String = sp.getString("userName", "") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        initData()
    }

    private fun initData() {
        // The logout link is shown only when a name is stored; otherwise the user label falls back
        // to the not-logged-in text.
        mDataBind.tvLogout.visibility = if (userName.isNotEmpty()) View.VISIBLE else View.GONE
        mDataBind.tvUser.text = if (userName.isNotEmpty()) userName else "未登录"
        mDataBind.tvVersionNum.text = Utils.getVersion(this)
        mDataBind.tvCacheSize.text = Utils.getAppCacheSize(this)

        mDataBind.tvMZ.setOnClickListener {
            DialogMY(this, 1).show()
        }

        mDataBind.tvYS.setOnClickListener {
            DialogMY(this, 2).show()
        }

        mDataBind.flAbout.setOnClickListener {
            // A missing server entity and a missing URL both become the empty string, which shows
            // a toast instead of opening a viewer.
            val aboutUrl = GlobalVar.serverEntity?.aboutUs ?: ""
            if (aboutUrl.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(aboutUrl))
                startActivity(intent)
            } else {
                Toast.makeText(this, "无效的网址", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initListener() {
        mDataBind.tvLogout.setOnClickListener {
            // Because userName keeps its initial value, this check uses the name read at
            // construction, not the current preference.
            if (userName.isNotEmpty()) {
                val builder = AlertDialog.Builder(this)
                val dialog = builder.setTitle("退出登录")
                    .setMessage("您确定要退出登录吗？")
                    .setPositiveButton("确定") { _, _ ->
                        val editor = sp.edit()
                        // An empty string marks the user as logged out for every reader of this
                        // preference; apply saves it asynchronously.
                        editor.putString("userName", "")
                        editor.apply()
                        mDataBind.tvUser.text = "未登录"
                        Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
                        mDataBind.tvLogout.visibility = View.GONE
                    }
                    .setNegativeButton("取消", null)
                    .show()
                // getButton returns the buttons only after show() has built the dialog, so the
                // buttons are recolored after show.
                val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setTextColor(getColor(R.color.white))
                val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setTextColor(getColor(R.color.white2))
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            }
        }

        mDataBind.ivBack.setOnClickListener {
            finish()
        }

        mDataBind.flVersion.setOnClickListener {
            val currVersion = Utils.getVersion(this)
            val serverVersion = GlobalVar.serverEntity?.azbb
            // Any difference counts as a newer version, including a null server version when no
            // server entity exists; only equal strings report up to date.
            if (currVersion != serverVersion) {
                Toast.makeText(this, "检测到新版本，请到官网下载！", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }

        mDataBind.tvClearCache.setOnClickListener {
            Utils.clearAppCache(this)
            // The size is read again after clearing, so the label shows what remains.
            mDataBind.tvCacheSize.text = Utils.getAppCacheSize(this)
        }
    }
}
