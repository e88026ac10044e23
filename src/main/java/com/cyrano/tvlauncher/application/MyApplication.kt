/*
 * Sets up the app-wide services when the process starts. It stores itself in the companion, starts
 * Fresco with buffer memory chunks, starts the Universal Image Loader with its default
 * configuration and starts the Volley queue. It then registers lifecycle callbacks that keep
 * MyActivityManager's list of open activities current. All of this runs before any activity is
 * created, so the image loaders and MyVolley.getImageLoader are ready when a screen first uses
 * them.
 */
package com.cyrano.tvlauncher.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

class MyApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build()
        )
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        MyVolley.init(this)
        // Every activity is listed while it exists, so MyActivityManager.AppExit can close them all.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                MyActivityManager.getAppManager().addActivity(activity)
            }

            // Removing on destroy keeps finished activities out of the list, so AppExit does not
            // finish them a second time and the list drops its reference to them.
            override fun onActivityDestroyed(activity: Activity) {
                MyActivityManager.getAppManager().removeActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
