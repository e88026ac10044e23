// Stand-in for ByRecyclerView's refresh header contract: the view ByRecyclerView shows in its
// first row while the user pulls the list down, and which decides when a pull starts a refresh.
package me.jingbin.library;

import android.view.View;

public interface BaseRefreshHeader {

    /** Idle or pulled less than the threshold. */
    int STATE_NORMAL = 0;
    /** Pulled beyond the threshold: lifting the finger starts a refresh. */
    int STATE_RELEASE_TO_REFRESH = 1;
    /** A refresh is running. */
    int STATE_REFRESHING = 2;

    /** The view shown in the refresh row; it sets its own height through its layout params. */
    View getHeaderView();

    /** Changes the visible height by delta pixels (never below 0) and updates the state. */
    void onMove(float delta);

    /**
     * Called when the finger is lifted after a pull. Beyond the threshold the header switches to
     * STATE_REFRESHING, settles at its refresh height and returns true; otherwise it shrinks back
     * to height 0 and returns false.
     */
    boolean releaseAction();

    /** Ends a refresh (or an abandoned pull): STATE_NORMAL, height 0. */
    void refreshComplete();

    int getVisibleHeight();

    int getState();
}
