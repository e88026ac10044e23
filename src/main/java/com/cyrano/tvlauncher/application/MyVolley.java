/*
 * Builds one Volley request queue over HttpURLConnection (HurlStack) and an image loader whose
 * in-memory cache is an LruCache keyed by URL. init must run before getImageLoader is used, or the
 * getter returns null.
 */
package com.cyrano.tvlauncher.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The app's Volley queue and image loader, set up once by MyApplication. */
public class MyVolley {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack());
        // The cache counts entries, not bytes, since sizeOf is not overridden: at most 20 bitmaps
        // are kept, and putting a 21st drops the least recently used one.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
