/*
 * Logs the result of a GlideSaveImagesCommand preload through that command's shared internal log.
 */
package ru.pelraro.data.cmd.fs

import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader

internal class GlideSaveImagesCommandListener : GlideImagePreLoader.GlidePreloadListener {

    override fun onPreloadComplete() {
        GlideSaveImagesCommand.log.d("Loading images has completed successfully!")
    }

    override fun onPreloadFailed() {
        GlideSaveImagesCommand.log.e("Loading images has failed!")
    }
}
