package com.cyrano.tvlauncher.phone

import android.net.Uri
import com.cyrano.tvlauncher.domain.Json

// Waits until the ad has finished, then hands the source to the player.
suspend fun TestActivity.playVideo(
    play: Json,
    useExoPlayer: Boolean
) {
    // Suspends here until the ad finishes, so playback never starts over it.
    waitingAdBack()
    // The fixed "true" sits between the user agent and the referer.
    mDataBind.iVideoView.setVideoURI(
        Uri.parse(play.url),
        play.userAgent,
        "true",
        play.referer,
        play.origin,
        play.ip,
        play.cookie,
        useExoPlayer
    )
}
