/*
 * Lists the albums stored locally under one numeric type, passed in the "type" extra, with that
 * type also choosing the title. initView wires the back and clear buttons, builds the list, then
 * calls getData, which queries VodDao off the main thread and posts results back to Main. Clearing
 * deletes every row of the type and empties the list without a reload.
 */
package com.cyrano.tvlauncher.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivityHistoryCollectBinding
import com.cyrano.tvlauncher.adapter.HistoryCollectDetailAdapter
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.viewmodel.SplashViewModel
import com.cyrano.tvlauncher.vod.dao.VodDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryCollectActivity :
    BaseDbActivity<SplashViewModel, PhoneActivityHistoryCollectBinding>(
        PhoneActivityHistoryCollectBinding::inflate) {

    companion object{
        /**
         * type picks both the rows shown and the title: 1 gives "收藏", 2 gives "观看历史", anything
         * else "其他".
         */
        fun startLaunch(activity:Context,type:Int){
            val intent = Intent(activity,HistoryCollectActivity::class.java)
            intent.putExtra("type",type)
            activity.startActivity(intent)
        }
    }
    /**
     * Lazy, so the DAO is built on first use, when the Activity can serve as its context.
     */
    private val dao by lazy { VodDao(this) }
    private var adapter: HistoryCollectDetailAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to apply; the light flag
        // draws dark status icons over R.color.bg.
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = ContextCompat.getColor(this@HistoryCollectActivity, R.color.bg)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        mDataBind.ivBack.setOnClickListener {
            finish()
        }
        mDataBind.ivClear.setOnClickListener {
            // The delete runs on IO, and views are only touched after switching back to Main.
            lifecycleScope.launch(context = Dispatchers.IO) {
                // A missing extra falls back to type 0.
                dao.deleteAllByWhere(intent.getIntExtra("type",0))
                withContext(Dispatchers.Main){
                    adapter?.setData(ArrayList())
                    mDataBind.tvEmpty.visibility = View.VISIBLE
                    mDataBind.ivEmpty.visibility = View.VISIBLE
                }
            }
        }
        mDataBind.tvTitle.text = when(intent.getIntExtra("type",0)){
            1 ->{
                "收藏"
            }
            2 ->{
                "观看历史"
            }
            else ->{
                "其他"
            }
        }
        mDataBind.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = HistoryCollectDetailAdapter(R.layout.phone_item_tv_history_and_collect)
        adapter?.onItemClickListener = { data, _ ->
            VideoDetailPlayActivity.startLaunch(this, data.albumId, data.albumType, "1",data.collectionTime)
        }
        mDataBind.recyclerView.adapter = adapter

        // Runs after the adapter is assigned, since adapter?.setData does nothing while adapter is
        // still null.
        getData()
    }


    private fun getData() {
        lifecycleScope.launch(context = Dispatchers.IO) {
            val data = dao.queryAllAlbumsByType(intent.getIntExtra("type",0))
            // Only a non-empty result reaches the UI; an empty query leaves the adapter and
            // empty-state views as they were.
            if (data.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    adapter?.setData(data)
                    if (data.isEmpty()) {
                        mDataBind.tvEmpty.visibility = View.VISIBLE
                        mDataBind.ivEmpty.visibility = View.VISIBLE
                    } else {
                        mDataBind.tvEmpty.visibility = View.GONE
                        mDataBind.ivEmpty.visibility = View.GONE
                    }
                }
            }
        }
    }
}
