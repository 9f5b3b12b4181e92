/*
 * BaseRequestListener that first writes debug logs tagged with a caller-chosen key, then defers to
 * the base class. Target removal, success reporting and the false return therefore work as in the
 * base class.
 */
package ru.pelraro.imageloader

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

import ru.pelraro.util.log.Log

internal class LogLoadRequestListener(
    private val logKey: String,
    targets: MutableSet<Any>,
    listener: ImageLoader.SuccessRequestListener?
) : BaseRequestListener(targets, listener) {
    companion object {
        private val log = Log.getLog("LogLoadRequestListener")
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Any>,
        isFirstResource: Boolean
    ): Boolean {
        log.d("Load failed for $model with key $logKey")
        e?.let {
            val size = it.rootCauses.size
            // Each root cause is logged with its 1-based position, so three causes read 1 of 3, 2
            // of 3 and 3 of 3. Nothing is listed when the exception is null.
            it.rootCauses.forEachIndexed { index, e ->
                val pos = index + 1
                log.d("Root cause ($pos of $size)", e)
            }
        }
        return super.onLoadFailed(e, model, target, isFirstResource)
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        log.d("Finished loading from $dataSource for $model with key $logKey")
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
    }
}
