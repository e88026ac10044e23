/*
 * Shows the phone main screen's recommendation list in three columns, with rows loaded from a view
 * model, and turns "more" clicks on section titles into tab changes on the parent fragment.
 * onCreateView gets the view model, ties it to the fragment lifecycle and inflates the binding
 * only once, so a recreated view reuses the same tree. onViewCreated then builds the list (grid,
 * adapter, spacing, pull-to-refresh) before initData subscribes to the view model and starts the
 * load. Each delivery closes the loading dialog and replaces the adapter's items. The spacing code
 * reads the view model's hotSize and movieSize to work out each card's column.
 */
package com.cyrano.tvlauncher.phone.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneFragmentMainRecBinding
import com.cyrano.tvlauncher.adapter.MainRecAdapter
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.phone.Utility
import com.cyrano.tvlauncher.phone.base.BaseFragment
import com.cyrano.tvlauncher.phone.viewmodel.MainRecViewModel
import com.cyrano.tvlauncher.utils.Utils
import com.cyrano.tvlauncher.view.CoustomRefreshHeaderView

class MainRecFragment : BaseFragment() {
    private val TAG = "MainRecFragment"

    private var mDataBind: PhoneFragmentMainRecBinding? = null

    private var mViewModel: MainRecViewModel? = null

    private var mAdapter: MainRecAdapter? = null

    /**
     * The screen's view comes from the binding inflated in onCreateView, which does not call
     * super, so this id is not used to build it.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the fragment rather than its view, so the view model and its hotSize and
        // movieSize survive view recreation.
        mViewModel = ViewModelProvider(this).get(MainRecViewModel::class.java)
        mViewModel?.attach(lifecycle)
        // The binding is kept across view recreation; later calls return the same root instead of
        // inflating again.
        if (mDataBind == null) {
            mDataBind = PhoneFragmentMainRecBinding.inflate(inflater, container, false)
        }
        return mDataBind?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initData()
    }


    private fun initData() {
        Utils.loadingShow_tv(requireContext(), R.string.loading)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and
        // a new one is added each time the view is created.
        mViewModel?.recLiveData?.observe(viewLifecycleOwner) {
            Utils.loadingClose_Tv()
            mAdapter?.setNewData(it)
        }
        // The observer is registered first, and the result of this load reaches the adapter
        // through it.
        mViewModel?.getRecAllData()
    }

    /**
     * 设置RecyclerView
     */
    private fun initRecyclerView() {
        // The span count of 3 must match the column count passed to getItemOffsetArray and the
        // modulo 3 used in the decoration.
        mDataBind?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 3)

        mAdapter = MainRecAdapter()
        // The listener gets the section type of the clicked title and does nothing unless this
        // fragment sits inside a MainFragment.
        mAdapter?.moreClickListener = {
            if (parentFragment is MainFragment) {
                // Maps the clicked section title to a tab index: the movie title goes to tab 2, the
                // TV title to tab 1, and any other title to tab 0.
                val tabPosition = if (it == MainRecAdapter.TYPE_TITLE_MOVIE) {
                    2
                } else if (it == MainRecAdapter.TYPE_TITLE_TV) {
                    1
                } else {
                    0
                }
                (parentFragment as MainFragment).setTabPosition(tabPosition)
            }
        }
        mDataBind?.recyclerView?.adapter = mAdapter
        val itemSpacing = resources.getDimension(R.dimen.phone_dimen_32)
        // The outer margin and the gap between cards are the two inputs for the per-column insets.
        val margin = MyApplication.application.resources.getDimension(R.dimen.phone_dimen_36)
        // The decoration indexes this array by column and uses first as the left inset and second
        // as the right inset.
        val offsetArray = Utility.getItemOffsetArray(itemSpacing, margin, 3)
        // The retained binding's list keeps the decoration of an earlier view; one is enough.
        if (mDataBind?.recyclerView?.itemDecorationCount == 0) mDataBind?.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // the refresh header takes the first adapter position
                val position = parent.getChildAdapterPosition(view) - 1
                // Types are looked up with the position shifted past the header, so the same index
                // feeds the column maths below.
                val itemType = mAdapter?.getItemViewType(position)
                // The banner gets no offsets.
                if (itemType != MainRecAdapter.TYPE_BANNER) {
                    // Section titles only get a left inset.
                    if (itemType == MainRecAdapter.TYPE_TITLE_HOME || itemType == MainRecAdapter.TYPE_TITLE_MOVIE
                        || itemType == MainRecAdapter.TYPE_TITLE_TV
                    ) {
                        outRect.set(
                            MyApplication.application.resources.getDimension(R.dimen.phone_dimen_32)
                                .toInt(), 0, 0, 0
                        )
                    } else if (itemType == MainRecAdapter.TYPE_RECOMMEND) {
                        // Hot items begin at position 2, so position minus 2, modulo 3, is the
                        // column. For example, position 2 gives column 0 and position 6 gives
                        // column 1.
                        outRect.set(
                            offsetArray[(position - 2) % 3].first,
                            0,
                            offsetArray[(position - 2) % 3].second,
                            0
                        )
                    } else if (itemType == MainRecAdapter.TYPE_MOVIE) {
                        // Movie items begin after the hot block and one more row: at 2 + hotSize
                        // + 1. With hotSize 6, position 9 gives column 0.
                        outRect.set(
                            offsetArray[(position - 2 - 1 - (mViewModel?.hotSize ?: 0)) % 3].first,
                            0,
                            offsetArray[(position - 2 - 1 - (mViewModel?.hotSize ?: 0)) % 3].second,
                            0
                        )
                    } else if (itemType == MainRecAdapter.TYPE_TV) {
                        // TV items begin after the movie block and one further row. With
                        // hotSize 6 and movieSize 6, position 16 gives column 0.
                        outRect.set(
                            offsetArray[(position - 2 - 1 - (mViewModel?.hotSize
                                ?: 0) - 1 - (mViewModel?.movieSize
                                ?: 0)) % 3].first,
                            0,
                            offsetArray[(position - 2 - 1 - (mViewModel?.hotSize
                                ?: 0) - 1 - (mViewModel?.movieSize ?: 0)) % 3].second,
                            0
                        )
                    }
                }
            }
        })
        // A pull reloads every section and shows the loading dialog again; the observer in
        // initData closes it when the new list arrives.
        mDataBind?.recyclerView?.setOnRefreshListener {
            mViewModel?.getRecAllData()
            Utils.loadingShow_tv(requireContext(), R.string.loading)
        }

        // This custom header is the row that the decoration skips with the minus one above.
        mDataBind?.recyclerView?.setRefreshHeaderView(CoustomRefreshHeaderView(requireContext()))
    }


}
