package com.cyrano.tvlauncher.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import me.jingbin.library.BaseRefreshHeader

/**
 * Pull-to-refresh header of the app's ByRecyclerView lists, built in code: a hint text that
 * follows the pull state and a small spinner shown only while refreshing. Its height is the
 * pulled distance, so it is 0 (invisible) when idle.
 */
class CoustomRefreshHeaderView(context: Context) : LinearLayout(context), BaseRefreshHeader {

    /**
     * Height beyond which releasing starts a refresh; the header also stays this tall while the
     * refresh runs.
     */
    private val refreshHeight = dp(60f)
    private val progressBar = ProgressBar(context)
    private val tvTip = TextView(context)

    /** Exact pulled height; fractions add up over many small moves. */
    private var pulledHeight = 0f
    private var currentState = BaseRefreshHeader.STATE_NORMAL

    init {
        orientation = HORIZONTAL
        // Content sits at the bottom edge, so it is revealed from below as the list is pulled.
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Starts at height 0 so nothing shows until the first onMove. setPulledHeight only edits
        // existing layout params, so they must be set here.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        val progressSize = dp(20f)
        addView(progressBar, LayoutParams(progressSize, progressSize).apply {
            marginEnd = dp(8f)
            bottomMargin = dp(20f)
        })
        tvTip.textSize = 14f
        tvTip.setTextColor(Color.GRAY)
        addView(tvTip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = dp(20f)
        })
        setState(BaseRefreshHeader.STATE_NORMAL)
    }

    override fun getHeaderView(): View = this

    override fun onMove(delta: Float) {
        // delta is negative when the finger moves back up. setPulledHeight clamps the total at 0.
        setPulledHeight(pulledHeight + delta)
        // While moving, only NORMAL and RELEASE_TO_REFRESH are set, so dropping back under
        // refreshHeight restores the pull hint.
        setState(
            if (getVisibleHeight() > refreshHeight) BaseRefreshHeader.STATE_RELEASE_TO_REFRESH
            else BaseRefreshHeader.STATE_NORMAL
        )
    }

    override fun releaseAction(): Boolean {
        // Strictly greater, so a pull of exactly 60 dp does not refresh. Returns true only when a
        // refresh starts.
        val refresh = getVisibleHeight() > refreshHeight
        if (refresh) {
            setPulledHeight(refreshHeight.toFloat())
            setState(BaseRefreshHeader.STATE_REFRESHING)
        } else {
            setPulledHeight(0f)
            setState(BaseRefreshHeader.STATE_NORMAL)
        }
        return refresh
    }

    override fun refreshComplete() {
        setPulledHeight(0f)
        setState(BaseRefreshHeader.STATE_NORMAL)
    }

    /**
     * Truncates, e.g. 90.9f reports 90.
     */
    override fun getVisibleHeight(): Int = pulledHeight.toInt()

    override fun getState(): Int = currentState

    private fun setPulledHeight(height: Float) {
        // Clamped so pushing back past the top cannot give a negative height, e.g. 10f + (-25f)
        // gives 0.
        pulledHeight = height.coerceAtLeast(0f)
        // Reassigning layoutParams makes the view request a new layout. Changing the height field
        // alone would not resize it.
        layoutParams?.let {
            it.height = getVisibleHeight()
            layoutParams = it
        }
    }

    private fun setState(state: Int) {
        currentState = state
        tvTip.text = when (state) {
            BaseRefreshHeader.STATE_REFRESHING -> "正在刷新..."
            BaseRefreshHeader.STATE_RELEASE_TO_REFRESH -> "释放立即刷新"
            else -> "下拉刷新"
        }
        // GONE rather than INVISIBLE, so the text stays centred on its own when idle or pulling.
        progressBar.visibility = if (state == BaseRefreshHeader.STATE_REFRESHING) View.VISIBLE else View.GONE
    }

    /**
     * Converts dp to pixels, truncated; e.g. 60 dp at density 1.5 gives 90 px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
