package com.cyrano.tvlauncher.phone.fragment

import android.os.Bundle
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneFragmentMainTypeBinding
import com.cyrano.tvlauncher.phone.base.BaseDbFragment
import com.cyrano.tvlauncher.phone.viewmodel.MainViewModel

/**
 * @Title  : 分类
 * @Package  : com.cyrano.tvlauncher.phone.fragment
 */
class MainTypeFragment : BaseDbFragment<MainViewModel, PhoneFragmentMainTypeBinding>(PhoneFragmentMainTypeBinding::inflate) {


    override fun initView(savedInstanceState: Bundle?) {
        // With commitAllowingStateLoss, the commit does not throw after state is saved, but the
        // add may be lost on restore. A restored or kept child already fills the container.
        if (childFragmentManager.findFragmentById(R.id.mType) == null) childFragmentManager.beginTransaction()
            .add(R.id.mType,VodTypeFragment().apply {
                // The child shares this fragment's arguments Bundle, so it sees the same extras.
                arguments = this@MainTypeFragment.arguments
            })
            .commitAllowingStateLoss()
    }


}
