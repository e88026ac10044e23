/*
 * Shows a full-width sheet pinned to the bottom of the screen, with a text line and a horizontal
 * list of VodUrl entries, and scrolls the list to the entry at currentIndex, which the adapter
 * marks as selected. Tapping an entry passes it and its index to itemSelectCallback, then closes
 * the dialog.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.adapter.JujiAdapter
import com.cyrano.tvlauncher.vod.domain.VodUrl

class BottomJujiDialog(
    context: Context,
    private val data: List<VodUrl>,
    private val updateContent: String,
    private val currentIndex: Int
) : Dialog(context, R.style.Dialog) {
    /**
     * Runs before dismiss() with the tapped item and its position. If it is left null, a tap only
     * closes the sheet.
     */
    var itemSelectCallback: ((VodUrl, Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_juji_popup, null)
        val tv_update = view.findViewById<TextView>(R.id.tv_update)
        val recycler_view_juji = view.findViewById<RecyclerView>(R.id.recycler_view_juji)

        setContentView(view)
        setCanceledOnTouchOutside(true)

        val window = window
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The width fills the screen, and the height comes from a fixed dimension resource rather
        // than the list's content.
        lp?.height = context.resources.getDimension(R.dimen.dp_164).toInt()
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        tv_update.text = updateContent
        recycler_view_juji.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // selectIndex is set before any data arrives, so the first bind already highlights the
        // entry at currentIndex.
        val adapter = JujiAdapter(R.layout.item_juji).apply { selectIndex = currentIndex }
        recycler_view_juji.adapter = adapter

        // The listener is attached before setData, so the items are clickable from their first
        // bind.
        adapter.onItemClickListener = { item, index ->
            itemSelectCallback?.invoke(item, index)
            dismiss()
        }
        adapter.setData(data)

        // The scroll is posted so that it runs after the RecyclerView has laid out the data set
        // just above.
        recycler_view_juji.post {
            recycler_view_juji.scrollToPosition(currentIndex)
        }
    }
}
