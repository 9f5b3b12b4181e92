/*
 * Base bottom sheet for the promo. It supplies the shared title, subtitle, agree-button text,
 * modal background colour and logo, and subclasses supply only promoType. In onViewCreated it
 * creates the view model, passing promoType's lowercase name as data, and immediately calls
 * showPromo. After that, agreeing calls enablePromo and closing the sheet calls dismissPromo.
 * Before onViewCreated, viewModel is null and both calls do nothing.
 */
package ru.pelraro.kaspersky.promo.backdrop

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import ru.pelraro.kaspersky.KasperskyViewImpl
import ru.pelraro.kaspersky.KasperskyViewModel
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.R
import ru.pelraro.march.viewmodel.fragmentViewModelWithData
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.utils.getColorFromAttr

abstract class BasePromoBackdrop : BottomDrawerPromoSheet(), PromoSheet {

    abstract val promoType: PromoType

    private var viewModel: KasperskyViewModel? = null

    override fun getTitle(): Spannable =
        SpannableString(requireContext().applicationContext.getString(R.string.promo_defend_phone_title))

    override fun getSubtitle(): Spannable =
        SpannableString(requireContext().applicationContext.getString(R.string.promo_defend_phone_desc))

    override fun getAgreeButtonText(): Int = R.string.promo_button_text_enable

    override fun onAgreeAction() {
        super.onAgreeAction()
        // Runs after the base agree handling, so the view model hears about the agreement only
        // once the superclass has processed it.
        notifyShown()
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        // Every pre-dismiss path, including a dismissal after agreeing, reports the promo as
        // dismissed.
        notifyHidden()
    }

    fun notifyHidden() {
        viewModel?.dismissPromo()
    }

    override fun getBackgroundColor(): Int {
        val context = requireContext()
        return getColorFromAttr(
            context,
            ru.pelraro.design_system_attributes.R.attr.vkuiColorBackgroundModal
        )
    }

    fun notifyShown() {
        viewModel?.enablePromo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The view implementation is built from the hosting activity, so requireActivity throws if
        // the fragment is not attached at this point.
        viewModel = fragmentViewModelWithData(
            this,
            KasperskyViewModel::class.java,
            KasperskyViewImpl(activity),
            promoType.nameLowercase
        )
        viewModel?.showPromo()
    }

    override fun addLogo(logoContainer: ViewGroup) {
        // The last argument, true, attaches the inflated logo layout straight into logoContainer.
        layoutInflater.inflate(R.layout.promo_logo, logoContainer, true)
    }
}
