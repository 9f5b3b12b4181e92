/*
 * A single-item account settings section for the payments entry, which can show a line of text
 * describing unpaid bills under the item. The view stores a DescriptionContent through
 * setDescriptionContent, and the text is applied only the next time getView binds the row.
 */
package ru.pelraro.ui.paymentsection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

class PaymentsOptionSection(context: Context,
                            item: OptionsAdapter.OptionItemInfo) : AccountSettingsSection(context, listOf(item)) {
    /**
     * Null and NoDescription are treated alike: both hide the description line.
     */
    private var descriptionContent: PaymentsSectionPresenter.DescriptionContent? = null

    private fun bindDescription(view: View) {
        val descriptionTextView = findProgressMessage(view)
        val state = descriptionContent
        if (state is PaymentsSectionPresenter.DescriptionContent.HasDescription) {
            showDescription(descriptionTextView, state.info)
        } else {
            hideDescription(descriptionTextView)
        }
    }

    private fun hideDescription(view: TextView) {
        view.visibility = View.GONE
    }

    private fun showDescription(descriptionView: TextView, info: UnpaidBillsInfo) {
        descriptionView.visibility = View.VISIBLE
        // A new formatter is built on every bind, from the section's context.
        val formatter = UnpaidBillsFormatter(context)
        descriptionView.text = formatter.format(info)
    }

    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        // When the section is disabled the row is returned untouched, so the description line is
        // neither shown nor hidden.
        if (!isSectionEnabled()) {
            return view
        }

        bindDescription(view)

        return view
    }

    fun setDescriptionContent(descriptionContent: PaymentsSectionPresenter.DescriptionContent?) {
        this.descriptionContent = descriptionContent
    }
}
