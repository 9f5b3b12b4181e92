/*
 * Fetches avatar bitmaps in the background and shows them in ImageViews, keyed by URL. Decoded
 * bitmaps stay in a process-wide cache, and calls in flight are tracked so clear can cancel them.
 * Each view's tag holds the URL it last asked for, and the main-thread post checks that tag before
 * it sets a bitmap.
 */
package ru.pelraro.credentialsexchanger.data.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.credentialsexchanger.data.NetworkHolder
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads account avatars of the choice screen over the exchanger's HTTP client and keeps them
 * until the screen is gone (clear).
 */
object ImageLoader {

    private val cache = ConcurrentHashMap<String, Bitmap>()
    private val calls = ConcurrentHashMap<String, Call>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun load(url: String, target: ImageView) {
        if (url.isEmpty()) {
            return
        }
        // The tag is set before the cache check, so a slower earlier load for another URL cannot
        // overwrite this image.
        target.tag = url
        cache[url]?.let {
            target.setImageBitmap(it)
            return
        }
        // Falls back to a new OkHttpClient when NetworkHolder holds none.
        val client = NetworkHolder.client ?: OkHttpClient()
        val call = client.newCall(Request.Builder().url(url).build())
        calls[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(url)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                calls.remove(url)
                // A missing body or one that fails to decode ends here, leaving both the cache and
                // the view unchanged.
                val bitmap = response.use { it.body?.byteStream()?.let(BitmapFactory::decodeStream) } ?: return
                cache[url] = bitmap
                mainHandler.post {
                    // The view may have been rebound to another account meanwhile.
                    if (target.tag == url) {
                        target.setImageBitmap(bitmap)
                    }
                }
            }
        })
    }

    fun clear() {
        calls.values.forEach { it.cancel() }
        calls.clear()
        cache.clear()
    }
}
