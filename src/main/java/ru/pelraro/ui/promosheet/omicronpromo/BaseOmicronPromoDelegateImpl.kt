/*
 * Renders a promo's DivKit JSON, built from a "templates" object and a "plate" card, into a
 * Div2View. It declares design and global variables that the card's expressions can reference.
 * createView must run first, because it records promoId and promoKey for analytics and reads the
 * card's background color variables, which getBackgroundColor later returns for the current theme.
 * Button actions with the primary or secondary goto log ids either open a url, hand a callback
 * string to closeAction, or simply close; each outcome ends in closeAction.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.data.Variable
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.ColorVariable
import com.yandex.div2.DivAction
import com.yandex.div2.DivData
import java.util.Locale
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.DivKitSansDivTypefaceProvider
import ru.pelraro.utils.Locator

class BaseOmicronPromoDelegateImpl(
    private val activity: FragmentActivity,
    private val deviceConfiguration: DeviceConfiguration,
    private val analytics: MailAppAnalytics,
    private val designVariables: DesignVariables,
    private val globalVariables: List<Variable>,
    private val closeAction: (String) -> Unit
) : BaseOmicronPromoDelegate {

    /**
     * Filled by readBackgroundColors and left null on tablets or when the card declares no
     * matching color variable.
     */
    private var lightBackgroundColor: Int? = null
    private var darkBackgroundColor: Int? = null
    /**
     * Set by createView and read by the action handler's analytics calls; they are empty until
     * createView receives a non-null promo.
     */
    private var promoId: String = ""
    private var promoKey: String = ""


    /**
     * Each view gets a fresh configuration: tap beacons are on, and visual error display is on
     * only in non-release builds.
     */
    private fun createDivConfiguration(): DivConfiguration {
        return DivConfiguration.Builder(DivImageLoaderImpl(activity))
            .actionHandler(DivActionHandlerImpl())
            .tapBeaconsEnabled(true)
            .visualErrorsEnabled(!BuildVariantHelper.isRelease())
            .typefaceProvider(DivKitSansDivTypefaceProvider(activity))
            .build()
    }

    /**
     * Design values are declared as integer variables under fixed names, together with is_dark and
     * the locale language. The caller's globalVariables are declared after them, all before the
     * Div2View is built from this context.
     */
    private fun bindGlobalVariables(divContext: Div2Context) {
        divContext.divVariableController.declare(
            Variable.IntegerVariable(
                "container_horizontal_padding",
                designVariables.horizontalPadding.toLong()
            ),
            Variable.IntegerVariable(
                "container_bottom_padding",
                designVariables.bottomPadding.toLong()
            ),
            Variable.IntegerVariable(
                "container_bottom_padding_with_secondary",
                designVariables.bottomPaddingWithSecondaryBtn.toLong()
            ),
            Variable.IntegerVariable(
                "image_horizontal_padding",
                designVariables.imageHorizontalPadding.toLong()
            ),
            Variable.IntegerVariable(
                "bottom_border_radius_variable",
                designVariables.borderRadiusBottom.toLong()
            ),
            Variable.IntegerVariable(
                "top_border_radius_variable",
                designVariables.borderRadiusTop.toLong()
            ),
            // Plate layout values (OmicronPlateDesignProvider), named after their fields.
            Variable.IntegerVariable("padding_top", designVariables.paddingTop.toLong()),
            Variable.IntegerVariable("column_left_width", designVariables.columnLeftWidth.toLong()),
            Variable.IntegerVariable("item_space", designVariables.itemSpace.toLong()),
            Variable.IntegerVariable("below_view_top_margin", designVariables.belowViewTopMargin.toLong()),
            Variable.IntegerVariable("below_view_left_margin", designVariables.belowViewLeftMargin.toLong()),
            Variable.IntegerVariable("below_view_right_margin", designVariables.belowViewRightMargin.toLong()),
            Variable.BooleanVariable("is_dark", isDarkTheme()),
            Variable.StringVariable("locale", Locale.getDefault().language),
        )
        globalVariables.forEach { divContext.divVariableController.declare(it) }
    }

    /**
     * An explicit dark or light setting wins; any other setting follows the activity's current
     * night mode.
     */
    private fun isDarkTheme(): Boolean {
        return when (DarkThemeUtils(activity).getDarkThemeSetting()) {
            DarkThemeUtils.DarkThemeSetting.DARK -> true
            DarkThemeUtils.DarkThemeSetting.LIGHT -> false
            else -> DarkThemeUtils.isNightModeActive(activity)
        }
    }

    private fun isPhoneHorizontal(deviceConfiguration: DeviceConfiguration): Boolean {
        return deviceConfiguration.state == DeviceConfiguration.PHONE_HORIZONTAL.state
    }

    /**
     * Only ColorVariable entries are considered. Landscape names count only on a horizontal phone,
     * and other devices ignore them. On a horizontal phone, both background_color and
     * background_color_landscape assign the light color, so whichever is declared later in the
     * list is kept.
     */
    private fun readBackgroundColors(divData: DivData) {
        divData.variables?.mapNotNull { it.value() as? ColorVariable }?.forEach {
            when {
                isPhoneHorizontal(deviceConfiguration) && it.name == "background_color_landscape" ->
                    lightBackgroundColor = it.value
                isPhoneHorizontal(deviceConfiguration) && it.name == "background_color_dark_landscape" ->
                    darkBackgroundColor = it.value
                it.name == "background_color" ->
                    lightBackgroundColor = it.value
                it.name == "background_color_dark" ->
                    darkBackgroundColor = it.value
            }
        }
    }

    /**
     * Stays null until createView has read a matching color for the current theme.
     */
    override fun getBackgroundColor(): Int? {
        return if (isDarkTheme()) darkBackgroundColor else lightBackgroundColor
    }

    override fun createView(
        promo: Configuration.OmicronPromo?,
        rootView: View,
    ): Div2View? {
        // A null promo yields no view and leaves the previous promoId and promoKey in place.
        if (promo == null) return null
        promoId = promo.id
        promoKey = promo.getTypeNameOrUnknown()

        // Any exception from parsing, missing keys or view setup is caught, reported with the
        // promo id and type, and turned into a null view.
        return try {
            val divKitJson = promo.divKitJson
            // getJSONObject throws when "templates" or "plate" is missing, which sends control to
            // the catch below.
            val plateTemplatesAndCard = JSONObject(divKitJson)
            val divTemplates = plateTemplatesAndCard.getJSONObject("templates")
            val divCard = plateTemplatesAndCard.getJSONObject("plate")

            // Templates are parsed into the environment before the card so the card can refer to
            // them.
            val json = DivParsingEnvironment(ParsingErrorLogger.ASSERT).apply {
                parseTemplates(divTemplates)
            }

            val divKitConfig = createDivConfiguration()

            val divContext = Div2Context(activity, divKitConfig)
            divContext.run {
                bindGlobalVariables(divContext)
            }

            Div2View(divContext).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )

                DivData.fromJson(json, divCard).also { divData ->
                    setData(divData, DivDataTag(divData.logId))

                    // On tablets background colors are not read, so getBackgroundColor stays null
                    // unless an earlier call set them.
                    if (deviceConfiguration != DeviceConfiguration.TABLET) {
                        readBackgroundColors(divData)
                    }
                }

                // Switches the card to the state whose id equals the device configuration's state,
                // so the card must define that state.
                switchToState(deviceConfiguration.state)
            }

        } catch (e: Exception) {
            // "empty" is sent when the exception carries no message.
            analytics.invalidJsonOmicronPromoPlate(promoId, promo.getTypeNameOrUnknown(), e.localizedMessage ?: "empty")
            null
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string, and nothing here
     * catches it.
     */
    override fun getCloseButtonColor(
        buttonDefinition: Configuration.CloseButtonDefinition
    ): Int = if (isDarkTheme())
        Color.parseColor(buttonDefinition.colorDark)
    else
        Color.parseColor(buttonDefinition.color)

    /**
     * Inner class, so it can reach promoId, promoKey, analytics, activity and closeAction.
     */
    inner class DivActionHandlerImpl : DivActionHandler() {
        override fun handleAction(action: DivAction, view: DivViewFacade): Boolean {
            // Only these two log ids are intercepted, but every action is still passed to super,
            // and its result is returned.
            if (action.logId == "primary_goto" || action.logId == "secondary_goto") {
                val uriExpression = action.url
                // The payload is serialized with an indent of 1, or becomes an empty string when
                // there is none.
                val analyticCustomPayload = action.payload?.toString(1) ?: ""
                val uri =
                    if (uriExpression == null) null else (uriExpression.evaluate(view.expressionResolver) as Uri?)
                // A uri with a url query parameter logs a click, opens that url and closes; url
                // wins even when callback is also present. A uri with only a callback closes with
                // that string. Any other uri logs an invalid url. A missing or null uri logs a
                // close from the button.
                when {
                    uriExpression != null && uri != null -> {
                        val url = uri.getQueryParameter("url")
                        val callback = uri.getQueryParameter("callback")
                        when {
                            url != null -> {
                                analytics.onOmicronPromoDialogButtonClick(promoId, promoKey, action.logId, analyticCustomPayload)
                                openUrl(url)
                                closeAction("")
                            }
                            callback != null -> {
                                // This path logs nothing and is the only one that passes a
                                // non-empty string to closeAction.
                                closeAction(callback)
                            }
                            else -> {
                                analytics.invalidUrlFromOmicronPromoPlate(promoId, promoKey)
                                closeAction("")
                            }
                        }
                    }
                    else -> {
                        analytics.onCloseOmicronPromoDialog("from_btn", promoId, promoKey, analyticCustomPayload)
                        closeAction("")
                    }
                }
            }
            return super.handleAction(action, view)
        }

        // Looks up the Navigator through Locator, resolves a path for the url, and runs the result
        // on the main thread in this activity's context.
        private fun openUrl(url: String) {
            Locator.from(activity)
                .locate(Navigator::class.java)
                .findPathFor(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(activity)))
        }

    }

    /**
     * Every value defaults to 0, and each is declared as an integer DivKit variable by
     * bindGlobalVariables.
     */
    data class DesignVariables(
        val horizontalPadding: Int = 0,
        val bottomPadding: Int = 0,
        val bottomPaddingWithSecondaryBtn: Int = 0,
        val imageHorizontalPadding: Int = 0,
        val borderRadiusTop: Int = 0,
        val borderRadiusBottom: Int = 0,
        val paddingTop: Int = 0,
        val columnLeftWidth: Int = 0,
        val itemSpace: Int = 0,
        val belowViewTopMargin: Int = 0,
        val belowViewLeftMargin: Int = 0,
        val belowViewRightMargin: Int = 0
    )
}
