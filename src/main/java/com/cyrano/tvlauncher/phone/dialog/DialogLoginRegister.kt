/*
 * Shows a full-width bottom sheet holding a login panel and a registration panel layered over it,
 * and passes whatever the user submits to one listener. onCreate inflates the layout, sizes the
 * window and wires every button. One link slides the registration panel up from below the screen,
 * and two others slide it back down and hide it. Each submit button first requires its own
 * agreement checkbox. The four agreement links open DialogMY in mode 1 or 2.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.application.MyApplication

class DialogLoginRegister(context: Context) : Dialog(
    context
) {
    /**
     * Gets true plus the et_password text from btn_login, or false plus the et_password_2 text
     * from btn_register; while null, submissions are dropped without notice.
     */
    private var onLoginListener: (( Boolean,String) -> Unit)? = null

    fun setOnLoginListener(onLoginListener: (( Boolean,String) -> Unit)?) {
        this.onLoginListener = onLoginListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = layoutInflater.inflate(R.layout.dialog_login, null)
        setContentView(v)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The transparent window background lets the layout's own shape show through; gravity
        // BOTTOM and the full display width below make the window a bottom sheet whose height
        // follows its content.
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.attributes = this.window?.attributes?.apply {
            width = context.resources.displayMetrics.widthPixels
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val tv_login = v.findViewById<TextView>(R.id.tv_login)
        val tv_register = v.findViewById<TextView>(R.id.tv_register)
        val btn_login = v.findViewById<TextView>(R.id.btn_login)
        val et_password = v.findViewById<TextView>(R.id.et_password)
        val iv_close = v.findViewById<ImageView>(R.id.iv_close)
        val cb_agree = v.findViewById<CheckBox>(R.id.cb_agree)
        val tv_agree = v.findViewById<TextView>(R.id.tv_agree)
        val tv_agree_2 = v.findViewById<TextView>(R.id.tv_agree_2)
        val btn_register = v.findViewById<TextView>(R.id.btn_register)
        val et_password2 = v.findViewById<TextView>(R.id.et_password_2)
        val cb_agree2 = v.findViewById<CheckBox>(R.id.cb_agree_2)
        val iv_close2 = v.findViewById<ImageView>(R.id.button2)
        val cl_register = v.findViewById<ConstraintLayout>(R.id.cl_register)
        val tv_login_2 = v.findViewById<TextView>(R.id.tv_login_2)
        val tv_agree3 = v.findViewById<TextView>(R.id.tv_agree_3)
        val tv_agree_4 = v.findViewById<TextView>(R.id.tv_agree_4)

        tv_login.setOnClickListener {
            // Puts the panel one full screen height below its resting place (for example 1920 px
            // on a 1920 px tall display), makes it visible, then animates it back to 0 over 300 ms
            // so it slides up into view.
            cl_register.translationY = MyApplication.application.resources.displayMetrics.heightPixels.toFloat()
            cl_register.visibility = View.VISIBLE
            cl_register.animate().translationY(0f).setDuration(300).start()
        }

        btn_login.setOnClickListener {
            if (cb_agree.isChecked) {
                // The listener runs before dismiss, so it sees the dialog still showing; the
                // dialog closes only after an accepted login.
                onLoginListener?.invoke(true,et_password.text.toString())
                dismiss()
            } else {
                Toast.makeText(context, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show()
            }
        }
        btn_register.setOnClickListener {
            if (cb_agree2.isChecked) {
                // Unlike login, an accepted registration leaves both the dialog and the
                // registration panel open.
                onLoginListener?.invoke(false, et_password2.text.toString())
            } else {
                Toast.makeText(context, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show()
            }
        }
        iv_close2.setOnClickListener {
            // Slides the panel back down by one screen height and sets it GONE only when the
            // animation ends, so it stays visible while it moves.
            cl_register.animate().translationY(MyApplication.application.resources.displayMetrics.heightPixels.toFloat()).setDuration(300).withEndAction {
                cl_register.visibility = View.GONE
            }.start()
        }
        tv_login_2.setOnClickListener {
            cl_register.animate().translationY(MyApplication.application.resources.displayMetrics.heightPixels.toFloat()).setDuration(300).withEndAction {
                cl_register.visibility = View.GONE
            }.start()
        }
        iv_close.setOnClickListener {
            this.dismiss()
        }
        tv_agree.setOnClickListener {
            DialogMY(context,1).show()
        }
        tv_agree_2.setOnClickListener {
            DialogMY(context,2).show()
        }
        tv_agree3.setOnClickListener {
            DialogMY(context,1).show()
        }
        tv_agree_4.setOnClickListener {
            DialogMY(context,2).show()
        }
    }

}
