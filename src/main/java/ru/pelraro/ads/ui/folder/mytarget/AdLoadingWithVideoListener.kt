package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.ui.AdLoadingListener

/**
 * An ad loading listener that also follows the playback of the ad's video.
 */
interface AdLoadingWithVideoListener : AdLoadingListener {
    fun onVideoCompleted()
    fun onVideoPause()
    fun onVideoPlay()
}
