/*
 * Fragment-dialog base that inflates its binding by reflection on the second type argument each
 * time onCreateView runs. The binding root is registered before the parent's onCreateView, and the
 * binding is unbound when the view is destroyed.
 */
package com.cyrano.tvlauncher.phone.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseDbFragmentDialog<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmFragmentDialog<VM>(){

    override fun getLayoutId() = layoutId
    /**
     * Stays 0 in this class; the bound root supplies the view.
     */
    private var layoutId: Int = 0
    lateinit var mDataBind: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initDataBind()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initDataBind() {
        val type: Type = javaClass.genericSuperclass
        val bindingClass: Any = (type as ParameterizedType).actualTypeArguments[1]
        val method: Method = (bindingClass as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        mDataBind = method.invoke(null, layoutInflater) as DB
        (getDataBindView()?.parent as? ViewGroup)?.removeView(getDataBindView())
        setDataBindView(mDataBind.root)
        mDataBind.lifecycleOwner = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds after super has torn the view down.
        mDataBind.unbind()
    }

}
