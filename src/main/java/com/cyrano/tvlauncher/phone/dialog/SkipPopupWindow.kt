/*
 * Shows a side popup that edits three playback-skip settings kept in the "cyrano"
 * SharedPreferences: an on/off switch and two second counts. setWindow runs once from init. It
 * inflates the layout, loads the stored values into the switch, seek bars and labels, and then
 * attaches listeners that write changes back. The switch saves on every toggle. Each seek bar
 * updates its "Ns" label live but saves only when a drag ends.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.edit
import com.cyrano.tvlauncher.R

/**
 * @Description: 设置跳过片头片尾
 */
class SkipPopupWindow(val context: Context) : PopupWindow(context) {

    init {
        setWindow()
    }

    private fun setWindow() {
        val menuView = View.inflate(context, R.layout.phone_dialog_skip, null)
        val sp = context.getSharedPreferences("cyrano", Context.MODE_PRIVATE)
        contentView = menuView
        width = context.resources.getDimension(R.dimen.dp_400).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        val switchJump = menuView.findViewById<SwitchCompat>(R.id.play_jump)
        val seekBarStart = menuView.findViewById<SeekBar>(R.id.episode_name_start)
        val seekBarEnd = menuView.findViewById<SeekBar>(R.id.episode_name_end)
        val tvStartCount = menuView.findViewById<TextView>(R.id.tv_start_count)
        val tvEndCount = menuView.findViewById<TextView>(R.id.tv_end_count)
        // The switch is stored as an Int, 1 for on and 0 for off, so a missing key reads as off.
        switchJump.isChecked = sp.getInt("play_jump_switch", 0) == 1
        switchJump.setOnCheckedChangeListener { _, isChecked ->
            sp.edit {
                putInt("play_jump_switch",if (isChecked) 1 else 0)
            }
        }
        val jumpStart = sp.getInt("play_jump_Start", 0)
        val jumpEnd = sp.getInt("play_jump_End", 0)
        // Progress is set before the listeners are attached, so no onProgressChanged fires here
        // and the labels below are filled by hand; a stored value of 45 shows "45s".
        seekBarStart.progress = jumpStart
        seekBarEnd.progress = jumpEnd
        tvStartCount.text = "${jumpStart}s"
        tvEndCount.text = "${jumpEnd}s"
        seekBarStart.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvStartCount.text = "${progress}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Only the final position is written, so intermediate progress while dragging never
            // reaches the preferences; a null seek bar stores 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sp.edit {
                    putInt("play_jump_Start",seekBar?.progress?:0)
                }
            }
        })
        // Mirrors the start bar for the end value, using the play_jump_End key and the tvEndCount
        // label.
        seekBarEnd.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvEndCount.text = "${progress}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sp.edit {
                    putInt("play_jump_End",seekBar?.progress?:0)
                }
            }
        })
    }

}
