/*
 * Loads a fixed list of native libraries from an installed split through SplitInstallHelper, one
 * at a time in a set order.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallHelper
import ru.pelraro.util.log.Log

class GeckoLibsLoader(private val context: Context) {
    /**
     * A library that cannot be linked is only logged, so one failure does not stop the rest of the
     * list, and loadAll returns normally even if every load fails.
     */
    private fun loadLibrary(libName: String) {
        try {
            SplitInstallHelper.loadLibrary(context, libName)
        } catch (err: UnsatisfiedLinkError) {
            log.e("Native libraries not loaded", err)
        }
    }

    // Loads the native libraries shipped in the installed split
    fun loadAll() {
        loadLibrary("mozglue")
        loadLibrary("nss3")
        loadLibrary("freebl3")
        loadLibrary("ipcclientcerts")
        loadLibrary("lgpllibs")
        loadLibrary("gkcodecs")
        loadLibrary("mozavutil")
        loadLibrary("mozavcodec")
        loadLibrary("nssckbi")
        loadLibrary("plugin-container")
        loadLibrary("softokn3")
        loadLibrary("xul")
    }

    companion object {
        private val log = Log.getLog("GeckoLibsLoader")
    }
}
