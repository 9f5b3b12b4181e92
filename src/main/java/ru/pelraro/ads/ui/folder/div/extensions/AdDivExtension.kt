package ru.pelraro.ads.ui.folder.div.extensions

import android.view.View
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.view2.Div2View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.div.AdDivCustomAdapter
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

abstract class AdDivExtension :
    DivExtensionHandler {

    var adapter: AdDivCustomAdapter? = null
    var ad: InteractedMyTargetAd? = null
    var designConfig: AdConfiguration.DesignConfig? = null

    /**
     * Runs the action right away if the view is attached to a window, otherwise posts it to the view.
     */
    protected fun View.runWhenAttached(action: () -> Unit) {
        // Runs synchronously only when attached; otherwise it is queued on the view and runs
        // later, so callers must not rely on the action having run on return.
        if (isAttachedToWindow) {
            action()
        } else {
            post(action)
        }
    }

    /**
     * Default hook does nothing; subclasses override it to drop per-binding state.
     */
    open fun onUnbind(div: Div2View) = Unit
}
