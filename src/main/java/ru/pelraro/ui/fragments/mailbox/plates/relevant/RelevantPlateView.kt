/*
 * Shows or hides the relevant-message plate for an opened letter. shouldShow decides using the
 * configuration and the content, header and new flag supplied by the owner. showReason sets the
 * title and pushes visibility into the view model, whose flow calls render, which adds or removes
 * the plate through plateViewOwner. The new flag is stored once in the view model, so later checks
 * keep the first value.
 */
package ru.pelraro.ui.fragments.mailbox.plates.relevant

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class RelevantPlateView(
    activity: FragmentActivity,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val relevantPlateContentOwner: RelevantPlateContentOwner,
    viewModelObtainer: ViewModelObtainer,
    configuration: Configuration
) : RelevantPlateViewModel.View {

    private val activity = activity

    private val relevantFlagEnabled: Boolean = configuration.isRelevantFlagEnabled

    /**
     * Inflated once on first use with no parent, then reused for every add and remove.
     */
    private val plateView: View by lazy {
        View.inflate(activity, R.layout.mail_view_relevant_plate, null)
    }

    private var viewModel: RelevantPlateViewModel = viewModelObtainer.obtain(
        RelevantPlateViewModel::class.java,
        this@RelevantPlateView
    )

    override fun render(viewState: RelevantPlateInteractor.RelevantPlateViewState) {
        if (viewState.isVisible) {
            plateViewOwner.addPlateView(getView())
        } else {
            plateViewOwner.removeRedesignedPlate(getView())
        }
    }

    /**
     * Any missing value from the owner hides the plate. Newsletters are hidden unless mailings
     * smart sort is on. Otherwise the plate needs a new, unflagged, relevant letter with a
     * non-empty reason.
     */
    fun shouldShow(): Boolean {
        if (!relevantFlagEnabled) return false
        val content = relevantPlateContentOwner.content ?: return false
        val headerInfo = relevantPlateContentOwner.headerInfo ?: return false
        val isNew = relevantPlateContentOwner.newFlag ?: return false
        // Stores only the first new flag seen, so later changes to the owner's newFlag do not
        // change the result.
        if (!viewModel.isInitialIsNewSet()) {
            viewModel.setNew(isNew)
        }
        if (!viewModel.isSmartSortMailings() && content.isNewsletter) return false
        return viewModel.isNew() && !headerInfo.isFlagged && content.isRelevant && content.actualReason.isNullOrEmpty().not()
    }

    fun showReason() {
        val content = relevantPlateContentOwner.content ?: return

        val view = getView()
        // Unknown reason codes give null and hide the plate instead of showing an empty title.
        val reasonText = getReasonText(content.actualReason)
        if (reasonText != null) {
            view.findViewById<TextView>(R.id.plate_title).text = reasonText
            viewModel.setVisible(true)
        } else {
            viewModel.setVisible(false)
        }
    }

    /**
     * Removes the plate directly without changing the view model state, so isVisible can stay
     * true.
     */
    fun hide() {
        plateViewOwner.removeRedesignedPlate(getView())
    }

    private fun getReasonText(reason: String): String? {
        val valId = when (reason) {
            "redirect" -> R.string.reason_redirect
            "content_account" -> R.string.reason_content_account
            "content_order" -> R.string.reason_content_order
            "content_banking" -> R.string.reason_content_banking
            "content_shtraf" -> R.string.reason_content_shtraf
            "content_travel" -> R.string.reason_content_travel
            "content_important" -> R.string.reason_content_important
            else -> null
        }
        return if (valId != null) {
            activity.resources.getString(valId)
        } else null
    }

    private fun getView(): View {
        return plateView
    }

    interface RelevantPlateContentOwner {
        val newFlag: Boolean?
        val content: MailMessageContent?
        val headerInfo: HeaderInfo?
    }
}
