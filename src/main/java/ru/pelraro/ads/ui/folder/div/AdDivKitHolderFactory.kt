/*
 * Builds one AdDivKitHolder for each banner view. Every call creates its own AdDivCustomAdapter
 * and four extensions, then creates the Div2View through DivKitUtils from the entry's extras. A
 * custom action handler watches for the "show_law_info" action and uses the shared Handler to hide
 * the disclaimer after a delay. The div is added to the parent, and the item view type decides
 * which holder wraps it.
 */
package ru.pelraro.ads.ui.folder.div

import android.os.Handler
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivAction
import java.lang.ref.WeakReference
import org.json.JSONException
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.model.dto.divkit.DivKitEntry
import ru.pelraro.ads.ui.DivKitUtils
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.div.extensions.AdDivExtension
import ru.pelraro.ads.ui.folder.div.extensions.BgDominateIconColorExtension
import ru.pelraro.ads.ui.folder.div.extensions.DescriptionLinesAmountExtension
import ru.pelraro.ads.ui.folder.div.extensions.MtClickableExtension
import ru.pelraro.ads.ui.folder.div.extensions.MtImageExtension
import ru.pelraro.util.log.Logger

class AdDivKitHolderFactory(
    private val activity: WeakReference<*>,
    private val adConfiguration: AdConfiguration,
    private val handler: Handler,
    private val logger: Logger,
) {

    /**
     * Nothing is shared between holders except the handler, logger and configuration, because the
     * adapter and extension list are created fresh on each call.
     */
    @Throws(JSONException::class)
    fun createHolder(
        divKitUi: DivKitEntry,
        parent: ViewGroup,
        item: BannersAdapter.ItemViewType
    ): AdDivKitHolder {
        val customAdapter = AdDivCustomAdapter()

        val extensions = listOf<AdDivExtension>(
            MtClickableExtension(logger),
            MtImageExtension(logger),
            BgDominateIconColorExtension(item, logger),
            DescriptionLinesAmountExtension(logger),
        )

        val viewActionHandler = object: DivActionHandler() {
            override fun handleAction(action: DivAction, view: DivViewFacade): Boolean {
                // The action URL is evaluated against the view's expressions, and a missing URL
                // yields null, which matches nothing.
                val url = action.url?.evaluate(view.expressionResolver)?.toString()
                if (url == "show_law_info") {
                    (view as Div2View).setVariable("disclaimer_visible", "true")
                    // Hide the disclaimer again after the configured number of seconds
                    handler.postDelayed({ view.setVariable("disclaimer_visible", "false") },
                        adConfiguration.designConfig.showDisclaimerDuration * 1000L
                    )
                }
                // The default handling always runs afterwards, including for "show_law_info".
                return super.handleAction(action, view)
            }
        }

        // The weak reference is read and cast directly, so its object must still be alive and must
        // be a FragmentActivity when a holder is created.
        val div = DivKitUtils.createDiv(
            activity.get() as FragmentActivity, divKitUi.extras, viewActionHandler, customAdapter, extensions, logger)
        div.id = R.id.root_view
        parent.addView(div)
        // The same adapter and extension list passed to createDiv go to the holder, so the holder
        // and the div share them.
        return item.createDivHolder(div, adConfiguration, customAdapter, extensions)
    }
}
