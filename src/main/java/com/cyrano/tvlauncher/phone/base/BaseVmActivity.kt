/*
 * Activity base that sets a shared status-bar layout and attaches a ViewModel to the activity
 * lifecycle. It then puts the content into the base_parent frame, using the binding view when one
 * is set and otherwise inflating getLayoutId(). initView runs later through a post, and only then
 * does hasInitView become true.
 */
package com.cyrano.tvlauncher.phone.base

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.cyrano.tvlauncher.R

abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity(), BaseIView {

    /**
     * Stays false for code that runs in the same onCreate pass, since initView is posted.
     */
    protected var hasInitView = false
        private set

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_bar)
        mViewModel = createViewModel()
        mViewModel.attach(lifecycle)
        initStatusView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    private fun initStatusView(savedInstanceState: Bundle?) {
        val view = findViewById<FrameLayout>(R.id.base_parent)
        val mContentView =
            if (getDataBindView() == null) LayoutInflater.from(this)
                .inflate(getLayoutId(), null) else getDataBindView()
        view.addView(mContentView)
        // Posted so that initView runs after onCreate returns and the content is in the frame.
        view.post {
            initView(savedInstanceState)
            hasInitView = true
        }
    }

    abstract fun getLayoutId(): Int

    //通过反射自动拿到vm实例
    private fun createViewModel(): VM {
        // Scoped to this activity, so the same instance survives configuration changes.
        return ViewModelProvider(this)[getVmClazz(this)]
    }

}
