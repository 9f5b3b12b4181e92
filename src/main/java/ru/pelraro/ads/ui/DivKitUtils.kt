/*
 * Turns a DivKit JSON payload into a ready Div2View for ad banners. createDiv parses the payload
 * and builds a DivConfiguration from the given action handler, custom container adapter and
 * extensions. It then declares theme variables in the new Div2Context, parses the optional
 * templates and then the card, and binds the result to the view. Each time a child is added under
 * the view, a hierarchy listener gives the div container found there the banner background
 * drawable.
 */
package ru.pelraro.ads.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.data.Variable
import com.yandex.div.internal.widget.DivViewGroup
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.json.TemplateParsingEnvironment
import com.yandex.div2.DivData
import com.yandex.div2.DivTemplate
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.ads.ui.folder.div.AdDivCustomAdapter
import ru.pelraro.ads.ui.folder.div.DemoDivImageLoader
import ru.pelraro.auth.R
import ru.pelraro.ui.utils.resolveColorAttr
import ru.pelraro.util.log.Logger

object DivKitUtils {
    /**
     * Images load through DemoDivImageLoader. Tap beacons are on, on-screen visual errors are off,
     * and extensions are registered in list order.
     */
    private fun buildConfiguration(
        fragmentActivity: FragmentActivity,
        actionHandler: DivActionHandler,
        customAdapter: AdDivCustomAdapter,
        extensions: List<DivExtensionHandler>
    ): DivConfiguration {
        val imageLoader = DemoDivImageLoader(fragmentActivity)
        return DivConfiguration.Builder(imageLoader)
            .actionHandler(actionHandler)
            .divCustomContainerViewAdapter(customAdapter)
            .tapBeaconsEnabled(true)
            .visualErrorsEnabled(false)
            .also { builder -> extensions.forEach { builder.extension(it) } }
            .build()
    }

    /**
     * Throws JSONException when divJson is not a JSON object. A missing "templates" is allowed,
     * and a missing "card" throws JSONException.
     */
    @Throws(JSONException::class)
    fun createDiv(
        context: FragmentActivity,
        divJson: String,
        actionHandler: DivActionHandler,
        customAdapter: AdDivCustomAdapter,
        extensions: List<DivExtensionHandler>,
        logger: Logger
    ): Div2View {
        // The JSON is parsed before any view or context is created, so a malformed payload throws
        // before any view exists.
        val jsonBody = JSONObject(divJson)
        val templates = jsonBody.optJSONObject("templates")
        val card = jsonBody.getJSONObject("card")

        val divConfiguration = buildConfiguration(
            context,
            actionHandler,
            customAdapter,
            extensions
        )
        val divContext = Div2Context(context, divConfiguration)

        // Variables are declared before setData so that expressions in the card can use is_dark,
        // text_primary, text_secondary, text_accent, label_bg_color and background_secondary. The
        // colors come from app resources and the current theme attribute.
        val divVariableController = divContext.divVariableController
        val isDarkTheme = DarkThemeUtils.isDarkTheme(context)
        val textPrimaryColor = ContextCompat.getColor(context, R.color.text)
        val textSecondaryColor = ContextCompat.getColor(context, ru.pelraro.uikit.R.color.text_secondary)
        val textAccentColor = ContextCompat.getColor(context, ru.pelraro.uikit.R.color.text_accent)
        val labelBgColor = ContextCompat.getColor(context, ru.pelraro.ads.R.color.ad_logo_bg)
        val backgroundSecondaryColor =
            context.resolveColorAttr(ru.pelraro.design_system_attributes.R.attr.vkuiColorBackgroundSecondary)
        divVariableController.declare(
            Variable.BooleanVariable("is_dark", isDarkTheme),
            Variable.ColorVariable("text_primary", textPrimaryColor),
            Variable.ColorVariable("text_secondary", textSecondaryColor),
            Variable.ColorVariable("text_accent", textAccentColor),
            Variable.ColorVariable("label_bg_color", labelBgColor),
            Variable.ColorVariable("background_secondary", backgroundSecondaryColor),
        )
        val divView = Div2View(divContext)
        divView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Templates are parsed into the environment before the card because the card may refer to
        // them. With no templates block, the card is parsed on its own.
        val parsingEnvironment: TemplateParsingEnvironment<DivTemplate> =
            DivParsingEnvironment(ParsingErrorLogger.ASSERT)
        if (templates != null) {
            parsingEnvironment.parseTemplates(templates)
        }

        val divData = DivData.fromJson(parsingEnvironment, card)
        // The logId of the data also serves as the tag for this data set.
        divView.setData(divData, DivDataTag(divData.logId))
        divView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // The drawable is loaded once per view, so every container that receives it shares
            // this one instance.
            private val background = ContextCompat.getDrawable(context, ru.pelraro.ads.R.drawable.bg_ad_banner)

            override fun onChildViewAdded(parent: View, child: View) {
                // Uses the added child when it is a DivViewGroup, otherwise the first DivViewGroup
                // among the parent's children. For example, a plain wrapper added next to an
                // existing DivViewGroup still makes that group get the background.
                val container = child as? DivViewGroup ?: (parent as? ViewGroup)?.children
                    ?.firstOrNull { it is DivViewGroup }
                if (container == null) {
                    logger.w("No div ad container found, skip background set")
                    return
                }

                container.setBackground(background)
            }

            // Removed children are ignored, and nothing is undone on removal.
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        return divView
    }
}
