/*
 * Shows a promo sheet inviting a parent to register a child account, with two visual variants
 * picked by the promo type in the parental-control config. Texts from remote config override the
 * string resources whenever they are non-empty. The close button and a dialog cancel both send the
 * cancel analytics event. The agree button launches child registration inside the app's own
 * package. onViewCreated adapts the logo area to the screen orientation, using the image view that
 * addLogo stored.
 */
package ru.pelraro.ui.promosheet.childmail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration.ParentalControlConfig.PromoConfig
import ru.pelraro.config.Configuration.ParentalControlConfig.PromoType
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttribute
import ru.pelraro.ui.utils.updateMargins
import ru.pelraro.util.log.Log

@AndroidEntryPoint
class ChildRegPromoSheet : Hilt_ChildRegPromoSheet(), PromoSheet {
    companion object {
        private val log = Log.getLog("ChildRegPromoSheet")
    }

    @Inject
    lateinit var configRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    /**
     * Computed once on first access with no synchronization, so it must only be touched from the
     * main thread, as these UI callbacks are.
     */
    private val promoConfig: PromoConfig by lazy(LazyThreadSafetyMode.NONE) { configRepository.configuration.parentalControlConfig.childRegPromo }

    /**
     * Assigned in addLogo. onViewCreated reads it after super.onViewCreated, so the base setup
     * must have called addLogo by then, or accessing it throws.
     */
    lateinit var logoImage: ImageView

    lateinit var logoView: ViewGroup

    /**
     * Maps the two promo types to one of two resource ids. The when is exhaustive, so adding a
     * PromoType value requires updating it.
     */
    private fun pickByPromoType(firstRes: Int, secondRes: Int) : Int {
        return when (promoConfig.promoType) {
            PromoType.FIRST -> firstRes
            PromoType.SECOND -> secondRes
        }
    }

    /**
     * Installed as the close button listener in onViewCreated, replacing whatever listener the
     * base class set. It reports the cancel and hides the sheet.
     */
    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        analytics.onChildRegPromoCancel(promoConfig.promoType.name)
        hideSheet()
    }

    override fun getBackgroundColor() = ContextCompat.getColor(requireContext(),
        pickByPromoType(R.color.child_reg_promo_first_background_color, R.color.child_reg_promo_second_background_color)
    )

    /**
     * Takes the config title unless it is empty, otherwise the bundled string. For example, a
     * config titleText of "" falls back to R.string.child_reg_promo_title.
     */
    override fun getTitle(): SpannableString =
        SpannableString(promoConfig.titleText.takeIf { it.isNotEmpty() } ?: getString(R.string.child_reg_promo_title))

    override fun getSubtitle(): SpannableString =
        SpannableString(promoConfig.subtitleText.takeIf { it.isNotEmpty() } ?: getString(R.string.child_reg_promo_subtitle))

    override val agreeButtonTint: Int
        get() = requireContext().getColorFromAttribute(pickByPromoType(
            R.attr.vkuiColorBackgroundAccent, R.attr.mailAppColorSettingsCloud))

    override fun getCloseButtonTint(): Int =
        requireContext().getColorFromAttribute(R.attr.vkuiColorIconSecondaryAlpha)

    override fun getAgreeButtonText(): Int =
        R.string.child_reg_promo_button

    override fun onAgreeAction() {
        super.onAgreeAction()
        analytics.onChildRegPromoActionClicked(promoConfig.promoType.name)
        // The implicit action is limited to this app's package, so only the app's own registration
        // screen can receive it. The extras mark the launch source and request child registration.
        val intent = Intent().apply {
            action = "ru.pelraro.auth.REGISTRATION_CHILD"
            `package` = requireActivity().applicationContext.packageName
            putExtra("extra_registration_from", "CHILD_REG_PROMO")
            putExtra("extra_child_reg_requested", true)

        }
        requireActivity().startActivity(intent)
    }

    /**
     * Covers dismissals through the dialog's cancel path, such as back press or outside tap, which
     * skip onCancelClicked.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        analytics.onChildRegPromoCancel(promoConfig.promoType.name)
    }

    override fun addLogo(logoContainer: ViewGroup) {
        // Inflates the logo layout into the container and keeps its image view for the orientation
        // tweaks in onViewCreated.
        logoImage = layoutInflater.inflate(R.layout.child_reg_promo_sheet_logo, logoContainer, true)
            .findViewById(R.id.promo_image)

        logoImage.setImageResource(when (promoConfig.promoType) {
            PromoType.FIRST -> ru.pelraro.mailapp.R.drawable.child_reg_promo_logo
            PromoType.SECOND -> ru.pelraro.mailapp.R.drawable.child_reg_promo_logo_v2
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log.d("Child promo created. Config = $promoConfig")
        closeButton.setOnClickListener(::onCancelClicked)
        // Overrides the button label set from getAgreeButtonText when the config supplies
        // non-empty button text.
        agreeButton.text = promoConfig.buttonText.takeIf { it.isNotEmpty() }
            ?: getString(R.string.child_reg_promo_button)
        val orientation = resources.configuration.orientation
        logoView = view.findViewById(R.id.logo_view)
        // In portrait the logo container loses its side margins and fills its parent, and the
        // image is centre-cropped. The layout params change only when they are LinearLayout
        // params. In landscape the container just gets a right margin.
        if(orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT){
            logoView.updateMargins(left = 0, right = 0)
            (logoView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                gravity = Gravity.FILL
                height = LinearLayout.LayoutParams.MATCH_PARENT
                width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            logoImage.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            logoView.updateMargins(right = resources.getDimensionPixelSize(ru.pelraro.ui.R.dimen.child_reg_promo_landscape_margin))
        }
    }
}
