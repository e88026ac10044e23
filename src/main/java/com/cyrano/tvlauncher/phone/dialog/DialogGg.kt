/*
 * Shows a centered, transparent dialog that fills the screen width and half its height, displaying
 * the tcgg text from GlobalVar.serverEntity. The close button only dismisses it. The other button
 * opens MessageActivity through its startLaunch helper and then dismisses. Both tapping outside
 * and pressing back also close it.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.MessageActivity

class DialogGg(context: Context) : Dialog(context) {

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_gg, null)
        setContentView(view)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        window?.apply {
            attributes = attributes?.apply {
                width = context.resources.displayMetrics.widthPixels
                // Half the screen height in pixels. For example, a 1920 px tall display gives 960
                // px.
                height = context.resources.displayMetrics.heightPixels / 2
            }
        }

        val message = view.findViewById<TextView>(R.id.message)
        // If serverEntity is null, the text is set to null and the TextView shows nothing.
        message.text = GlobalVar.serverEntity?.tcgg
        view.setBackgroundColor(Color.parseColor("#00000000"))

        view.findViewById<TextView>(R.id.close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_details_update_now).setOnClickListener {
            // The activity is started from the dialog's context before dismissing, so the launch
            // does not depend on the dialog still being shown.
            MessageActivity.startLaunch(context)
            dismiss()
        }
    }
}
