/*
 * A promo sheet for the calendar Agenda widget. Its texts come from a CalendarWidgetPromoModel
 * that is read from the configuration repository on first use, so the title, subtitle, button text
 * and clicked-event type all come from one model. Agreeing logs a click with the model type, asks
 * AddWidgetDelegate to add the Agenda widget provider, then runs the base agree action. It also
 * supplies its own background color and makes the close button drawable's alpha follow the tint.
 */
package ru.pelraro.ui.promosheet.widget

import android.graphics.Color
import android.text.SpannableString
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.widget.domain.model.CalendarWidgetType
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttr
import ru.pelraro.widgetCore.presentation.ui.AddWidgetDelegate

@AndroidEntryPoint
class CalendarWidgetPromoSheet: Hilt_CalendarWidgetPromoSheet(), PromoSheet {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var analytics: MailAppAnalytics
    @Inject
    lateinit var configRepository: ConfigurationRepository
    @Inject
    internal lateinit var addWidgetDelegate: AddWidgetDelegate

    /**
     * The model is read only after injection, because configRepository is lateinit and an earlier
     * read would throw. NONE mode skips locking, so it must be read from a single thread only.
     */
    private val promoModel: CalendarWidgetPromoModel by lazy(LazyThreadSafetyMode.NONE) {
        loadPromoModel()
    }

    @StringRes
    override fun getAgreeButtonText(): Int = promoModel.buttonTextId

    /**
     * also() copies the color's alpha channel onto the close drawable and still returns the color.
     * For example, a tint with alpha 0x80 sets the drawable alpha to 128.
     */
    override fun getCloseButtonTint(): Int {
        return requireContext().getColorFromAttr(R.attr.vkuiColorIconSecondaryAlpha)
            .also { closeButton.drawable.alpha = Color.alpha(it) }
    }

    override fun getSubtitle(): SpannableString = SpannableString(getString(promoModel.subtitle))

    override fun getTitle(): SpannableString = SpannableString(getString(promoModel.title))

    override fun addLogo(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.calendar_widget_promo_sheet_logo, logoContainer, true)
    }

    @ColorInt
    override fun getBackgroundColor(): Int =
        ContextCompat.getColor(requireContext(), R.color.calendar_widget_promo_popup_background_color)

    override fun onAgreeAction() {
        analytics.onCalendarWidgetPromoClicked(promoModel.type.toString())
        addWidgetDelegate.openAddWidget(
            requireContext(),
            CalendarWidgetType.Agenda.getProviderClass(),
        )
        // The base action runs last, after the click is logged and the widget request is made.
        super.onAgreeAction()
    }

    private fun loadPromoModel(): CalendarWidgetPromoModel {
        return configRepository.configuration.calendarWidgetConfig
            .agenda
            .promoConfig
            .model
    }
}
