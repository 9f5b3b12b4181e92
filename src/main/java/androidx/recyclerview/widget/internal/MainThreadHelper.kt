package androidx.recyclerview.widget.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch

/**
 * Runs code on the main thread and waits for it.
 */
internal object MainThreadHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the block at once on the main thread, else posts it there and blocks until it ran.
     * A block that throws rethrows on the calling thread.
     */
    @Throws(InterruptedException::class)
    fun runBlockingOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return
        }
        val latch = CountDownLatch(1)
        var failure: Throwable? = null
        mainHandler.post {
            try {
                block()
            } catch (t: Throwable) {
                failure = t
            } finally {
                latch.countDown()
            }
        }
        latch.await()
        failure?.let { throw it }
    }
}
