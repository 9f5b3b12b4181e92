/*
 * Wraps one Promo as a single-item option section. The first time a view is needed, it builds the
 * promo's plate with the three click listeners and pads its container. Every call then shows or
 * hides that container by whether the section is enabled. The two button handlers pass through to
 * the current promo's show and dismiss.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.plate.Promo
import ru.pelraro.ui.utils.OnClickListener
import ru.pelraro.ui.utils.setPaddings

class PromoSection(
    private val activity: FragmentActivity,
    private var promo: Promo,
    private val onFirstButtonClickListener: OnClickListener,
    private val onSecondButtonClickListener: OnClickListener,
    private val onCloseButtonClickListener: OnClickListener,
) : OptionSection<Promo>(activity, listOf<Promo>(promo)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var createdView = convertView
        if (createdView == null) {
            // The same dimension, despite the variable's name, pads the left, right and bottom of
            // the container.
            val marginBottom = context.resources
                .getDimensionPixelSize(R.dimen.folder_item_icon_horizontal_margin)
            val plate = promo.createPlate(activity)
            plate.addFirstButtonClickListener(onFirstButtonClickListener)
            plate.addSecondButtonClickListener(onSecondButtonClickListener)
            plate.addCloseClickListener(onCloseButtonClickListener)
            createdView = plate.inflate(parent, false)
            val container = createdView.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
            setPaddings(container, left = marginBottom, right = marginBottom, bottom = marginBottom)
        }
        val container = createdView.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        // This runs for recycled views too, so a reused view follows the section's current enabled
        // state.
        if (isSectionEnabled()) {
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
        return createdView
    }

    fun onFirstButtonClick() {
        promo.show()
    }

    fun onSecondButtonClick() {
        promo.dismiss()
    }

    /**
     * Only later view creation and the button handlers use the new promo; an already built view
     * keeps the plate made from the earlier one.
     */
    fun setPromo(promo: Promo) {
        this.promo = promo
    }
}
