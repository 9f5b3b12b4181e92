/*
 * Serves WebView image requests without blocking in createResponse. Each call starts openStream in
 * a coroutine on the given dispatcher and returns a response whose getData waits for that result.
 * Under low or critical memory the coroutine starts lazily, and the single consumer launched in
 * init joins queued fetches in creation order, which starts lazy ones one at a time. The
 * supervisor job keeps a failed fetch from cancelling the others or the consumer.
 */
package ru.pelraro.imageloader.downloader

import android.webkit.WebResourceResponse

import androidx.annotation.RequiresApi

import java.io.InputStream

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.launch

import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader
import ru.pelraro.util.MemoryInfoRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.IOUtils

@RequiresApi
internal class AsyncImageWebResourceResponseFactory @JvmOverloads constructor(
    private val login: String,
    private val webViewInlineImageDownloader: WebViewInlineImageDownloader,
    private val memoryInfoRepository: MemoryInfoRepository,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ImageWebResourceResponseFactory {

    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val fetchChannel = Channel<Deferred<InputStream?>>(Channel.UNLIMITED)

    init {
        scope.launch {
            fetchChannel.consumeEach { fetchImage ->
                fetchImage.join()
            }
        }
    }

    /**
     * A lazy start holds the fetch back until the consumer joins it.
     */
    private fun chooseCoroutineStart(): CoroutineStart {
        return if (memoryInfoRepository.isLowMemory() || memoryInfoRepository.isCriticalMemory()) {
            CoroutineStart.LAZY
        } else {
            CoroutineStart.DEFAULT
        }
    }

    override fun createResponse(url: String): WebResourceResponse {
        val response = scope.async(start = chooseCoroutineStart()) {
            webViewInlineImageDownloader.openStream(url, login)
        }
        // The channel is unlimited, so while it is open this send neither suspends nor drops.
        fetchChannel.trySend(response)
        return AsyncWebResourceResponse(response)
    }

    @RequiresApi
    private class AsyncWebResourceResponse(
        fetchImage: Deferred<InputStream?>
    ) : WebResourceResponse(
        "image/*",
        null,
        null
    ) {

        private companion object {
            private val log = Log.getLog("AsyncWebResourceResponse")
        }

        private val future = fetchImage.asCompletableFuture()

        /**
         * Blocks until the fetch completes. A null stream, a failure or a cancellation all yield
         * IOUtils.nullInputStream(), so callers always get a non-null stream.
         */
        override fun getData(): InputStream {
            return try {
                future.get() ?: IOUtils.nullInputStream()
            } catch (e: Exception) {
                log.e("Failed to fetch image", e)
                IOUtils.nullInputStream()
            }
        }
    }
}
