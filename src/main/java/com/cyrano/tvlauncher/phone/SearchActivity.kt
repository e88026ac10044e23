/*
 * Runs a keyword search over pages. Tapping the search button or a hot term calls search, which
 * asks the ViewModel for page 1, and scrolling to the last grid cell asks for the next page.
 * Replies arrive through searchLiveData: page 1 clears the list and later pages append to it, and
 * the adapter shows that same results list. keyWord, pageIndex, totalPage and isLoading carry the
 * paging state between the observer and the scroll listener, and isLoading keeps a second request
 * from starting while one is pending.
 */
package com.cyrano.tvlauncher.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivitySearchBinding
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.viewmodel.SearchViewModel
import com.cyrano.tvlauncher.vod.adapter.VodtypeRecyleAdapter
import com.cyrano.tvlauncher.vod.domain.VodDataInfo

/**
 * Search by keyword: the hot terms from the server settings, the results in pages.
 */
class SearchActivity : BaseDbActivity<SearchViewModel, PhoneActivitySearchBinding>(PhoneActivitySearchBinding::inflate) {

    companion object {
        fun startLaunch(activity: Activity, type: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    private val results = ArrayList<VodDataInfo>()
    private var adapter: VodtypeRecyleAdapter? = null
    private var keyWord = ""
    /**
     * Pages count from 1; totalPage stays 0 until the first reply, so the check pageIndex <
     * totalPage keeps the scroll listener from paging before any result has arrived.
     */
    private var pageIndex = 1
    private var totalPage = 0
    private var isLoading = false

    override fun initView(savedInstanceState: Bundle?) {
        mDataBind.ivBack.setOnClickListener {
            finish()
        }
        mDataBind.search.setOnClickListener {
            search(mDataBind.tvSearch.text.toString().trim())
        }
        initHot()
        initResults()
        mViewModel.searchLiveData.observe(this) {
            // Cleared on every reply, a null one included, so paging can go on after it.
            isLoading = false
            if (it == null) {
                return@observe
            }
            // Page 1 replaces the results, later pages add to them.
            if (it.pageindex <= 1) {
                results.clear()
            }
            results.addAll(it.data ?: emptyList())
            pageIndex = it.pageindex
            totalPage = it.totalpage
            adapter?.changData(results)
        }
    }

    private fun initHot() {
        // rmss is a comma-separated list: " a, ,b" gives the terms a and b, since each piece is
        // trimmed and empty pieces are dropped. With no server settings the list is empty and the
        // hot title is hidden.
        val terms = GlobalVar.serverEntity?.rmss?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        mDataBind.tvHotTitle.visibility = if (terms.isEmpty()) View.GONE else View.VISIBLE
        terms.forEach { term ->
            val tv = TextView(this)
            tv.text = term
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            tv.setPadding(24, 12, 24, 12)
            tv.setOnClickListener {
                mDataBind.tvSearch.setText(term)
                search(term)
            }
            mDataBind.tvHot.addView(tv)
        }
    }

    private fun initResults() {
        mDataBind.rvSearch.layoutManager = GridLayoutManager(this, 3)
        adapter = VodtypeRecyleAdapter(this, results, ImageLoader.getInstance())
        adapter?.setOnItemClickListener { _, _, position, _ ->
            val id = Regex("ids=(\\d+)").find(results[position].nextlink)?.groupValues?.get(1) ?: ""
            VideoDetailPlayActivity.startLaunch(this, id, "TV", results[position].state)
        }
        mDataBind.rvSearch.adapter = adapter
        mDataBind.rvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as GridLayoutManager
                // Asks for the next page only when scrolling down, with no request pending, pages
                // left and the last item visible. For example, on page 2 of 3 with the final cell
                // shown, it requests page 3.
                if (dy > 0 && !isLoading && pageIndex < totalPage &&
                    manager.findLastVisibleItemPosition() == manager.itemCount - 1
                ) {
                    isLoading = true
                    // keyWord is used rather than the text box, so editing the box without
                    // searching does not change which term later pages belong to.
                    mViewModel.startSearch(keyWord, pageIndex + 1)
                }
            }
        })
    }

    private fun search(key: String) {
        if (key.isEmpty()) {
            return
        }
        keyWord = key
        // Set before the request so that a scroll in the meantime cannot start a second one; the
        // reply observer clears it.
        isLoading = true
        mViewModel.startSearch(key, 1)
    }
}
