/*
 * Registers the bound view, together with the adapter's icon and media views, with the ad as its
 * interaction area once the view is attached. onUnbind undoes that registration.
 */
package ru.pelraro.ads.ui.folder.div.extensions

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivBase
import ru.pelraro.util.log.Logger

/**
 * Every clickable MT container may have this extension to make it clickable
 */
class MtClickableExtension(private val logger: Logger) : AdDivExtension() {

    override fun matches(div: DivBase): Boolean {
        return div.extensions?.any { it.id == EXTENSION_ID } ?: false
    }

    override fun unbindView(divView: Div2View, view: View, div: DivBase) = Unit

    override fun bindView(divView: Div2View, view: View, div: DivBase) = view.runWhenAttached {
        logger.d("Register view for ad ${ad?.javaClass?.simpleName}")
        // Nulls are dropped from the clickable list. The media view is also passed on its own.
        ad?.registerView(divView, arrayListOf(view, adapter?.mtIconView, adapter?.mediaView).filterNotNull(), adapter?.mediaView)
    }

    override fun onUnbind(div: Div2View) {
        super.onUnbind(div)
        logger.d("Unregister view for ad ${ad?.javaClass?.simpleName}")
        // This releases the registration made in bindView.
        ad?.unregisterView()
    }

    companion object {
        private const val EXTENSION_ID = "mt_clickable"
    }
}
