/*
 * Records the frame timestamp of every frame on the main thread through a Choreographer callback
 * that re-posts itself, and gives the current System.nanoTime for comparison.
 */
package androidx.recyclerview.widget.internal

import android.view.Choreographer
import androidx.annotation.MainThread

@MainThread
internal object DrawTimeProvider {

    private val choreographer = Choreographer.getInstance()

    private var lastDrawTime = 0L

    val timeNs: Long
        get() = System.nanoTime()

    val lastDrawTimeNs: Long
        get() = lastDrawTime

    fun start() {
        choreographer.postFrameCallback(frameCallback)
    }

    fun stop() {
        choreographer.removeFrameCallback(frameCallback)
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Re-posting first keeps the callback firing on each frame until stop removes it.
            choreographer.postFrameCallback(this)
            lastDrawTime = frameTimeNanos
        }
    }
}
