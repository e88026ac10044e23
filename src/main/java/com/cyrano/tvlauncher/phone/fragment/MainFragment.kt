/*
 * Hosts the phone home screen: a tab strip bound to a pager of content fragments, plus history and
 * search entry points. onViewCreated connects the view model's category LiveData, so each emission
 * rebuilds the pager. A fixed recommendation page always comes first, then one VodTypeFragment per
 * category. An empty result falls back to a hard-coded tab set. The binding is created once in
 * onCreateView and shared by every method, each of which tolerates it being null.
 */
package com.cyrano.tvlauncher.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneFragmentMainBinding
import com.cyrano.tvlauncher.adapter.FragAdapter
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.phone.HistoryCollectActivity
import com.cyrano.tvlauncher.phone.SearchActivity
import com.cyrano.tvlauncher.phone.base.BaseFragment
import com.cyrano.tvlauncher.phone.viewmodel.MainViewModel

class MainFragment : BaseFragment() {
    private var mDataBind: PhoneFragmentMainBinding? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives view recreation; it
     * is created lazily on first access in onCreateView.
     */
    private val mViewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    /**
     * Returns 0 because the view is inflated through the generated binding in onCreateView rather
     * than from a layout resource id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so attach is handed the fragment's lifecycle each time the
        // view is rebuilt.
        mViewModel.attach(lifecycle)
        // The binding is inflated only once; since onDestroyView does not clear it, a later
        // onCreateView returns the same root view.
        if (mDataBind == null) {
            mDataBind = PhoneFragmentMainBinding.inflate(inflater, container, false)
        }
        return mDataBind?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        mDataBind?.ivHistory?.setOnClickListener {
            HistoryCollectActivity.startLaunch(requireActivity(), 2)
        }
        mDataBind?.tvSearch?.setOnClickListener {
            SearchActivity.startLaunch(requireActivity(), "ALL")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initView() {
        // The observer is registered with viewLifecycleOwner before getTabs is requested, which
        // ties updates to the current view; every emission replaces the whole adapter.
        mViewModel.categoryLiveData.observe(viewLifecycleOwner) {
            // Empty category data falls back to the fixed tab set instead of showing only the
            // first page.
            if (it.isEmpty()) {
                setDefaultTab()
                return@observe
            }
            val titles: ArrayList<String> = arrayListOf()
            val fragments: ArrayList<Fragment> = arrayListOf()
            //头部
            titles.add("推荐")
            fragments.add(MainRecFragment())
            // Tabs after the first page follow the map's iteration order, so two entries give
            // three tabs with MainRecFragment still at position 0. Each key becomes TYPE, and the
            // entry's categoryTitle serves as both the tab label and TYPENAME.
            it.forEach { entry ->
                titles.add(entry.value.categoryTitle)
                fragments.add(VodTypeFragment().apply {
                    arguments = Bundle().apply {
                        putString("TYPE", entry.key)
                        putString("TYPENAME", entry.value.categoryTitle)
                    }
                })
            }
            mDataBind?.viewPager?.adapter = FragAdapter(childFragmentManager, fragments)
            mDataBind?.tabTitle?.setViewPager(mDataBind?.viewPager, titles.toTypedArray())
        }
        mViewModel.getTabs()
    }

    private fun setDefaultTab() {
        // Returns silently when the binding or tab strip is not available, leaving the pager
        // empty.
        val bind = mDataBind ?: return
        val tabTitle = bind.tabTitle ?: return
        val pager = bind.viewPager
        // Labels pair with the fragments below by index, nine of each, with MainRecFragment at
        // position 0.
        val tabs = arrayOf("推荐", "电视剧", "电影", "综艺", "动漫", "美剧", "韩剧", "4K", "少儿")
        val fragments = arrayOf<Fragment>(
            MainRecFragment(),
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "TVPLAY")
                    putString("TYPENAME", MyApplication.application.getString(R.string.tv_play))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "MOVIE")
                    putString("TYPENAME", MyApplication.application.getString(R.string.movie))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "TVSHOW")
                    putString("TYPENAME", MyApplication.application.getString(R.string.tv_show))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "COMIC")
                    putString("TYPENAME", MyApplication.application.getString(R.string.comic))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "TEACH")
                    putString("TYPENAME", MyApplication.application.getString(R.string.teach))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "DOCUMENTARY")
                    putString("TYPENAME", MyApplication.application.getString(R.string.documentary))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "MOVIE_4K")
                    putString("TYPENAME", MyApplication.application.getString(R.string.movie_title_4k))
                }
            },
            VodTypeFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", "MOVIE_ZB")
                    putString("TYPENAME", MyApplication.application.getString(R.string.movie_zb))
                }
            },
        )
        // Unlike the observer path, this overload takes the activity and the fragment list, and no
        // adapter is assigned to the pager here.
        tabTitle.setViewPager(
            pager,
            tabs,
            requireActivity(),
            arrayListOf<Fragment>(*fragments)
        )
    }

    /**
     * Position indexes the current tab list, where 0 is the fixed first page in both the loaded
     * and the default layouts.
     */
    fun setTabPosition(position: Int) {
        mDataBind?.tabTitle?.currentTab = position
    }
}
