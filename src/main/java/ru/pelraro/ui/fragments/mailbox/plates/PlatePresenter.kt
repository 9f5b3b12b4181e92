/*
 * Declares the contract between a payment plate presenter, its View and an InfoProvider, with no
 * behaviour of its own. The presenter exposes lifecycle hooks (attach and detach, resume, stop,
 * state save and restore) and click handlers. The View renders a RedesignViewModel and opens
 * photos or browser and map URIs. The InfoProvider supplies the current mail's sender, subject,
 * payment metadata, id, folder and thread, and can be asked to refresh.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.os.Bundle
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel

interface PlatePresenter {

    interface View {

        val isLoading: Boolean

        fun showAdditionalContent()

        fun hideAdditionalContent()

        fun isContentExpanded(): Boolean

        fun isPaymentButtonVisible(): Boolean

        fun bindViewModel(model: RedesignViewModel)

        /**
         * selectedIndex defaults to 0, so callers that omit it open the first photo.
         */
        fun openPhotos(photos: List<String>, selectedIndex: Int = 0)

        fun showErrorMessage(msgResId: Int)

        fun openInBrowser(uriString: String)

        fun openInMap(uriString: String)
    }

    interface InfoProvider {

        val senderEmail: String?

        val subject: String?

        val mailPaymentsMeta: MailPaymentsMeta?

        val currentMailId: String

        val folderId: Long

        val threadId: String?

        fun refresh()
    }

    val view: View?

    fun restoreState(state: Bundle)

    fun saveState(outState: Bundle)

    fun onViewReady(isSingleMessage: Boolean)

    fun onDestroyView()

    fun onPayButtonClicked()

    fun onExpandContentClicked()

    fun onShowPaymentReceiptClicked()

    fun onFindOutMoreAboutPaymentClicked()

    val account: String

    fun isSkinSupported(paymentSkin: String): Boolean

    fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean

    /**
     * The result is nullable, so callers must handle getting no map URL.
     */
    fun getMapUrl(width: Int, height: Int): String?

    fun openReceipt(messageId: String, folderId: Long, threadId: String?)

    fun onViewAttached()

    fun onViewDetached()

    fun onResume()

    fun onStop()

    fun onPageSelected(position: Int)
    fun onRetryClicked()
    fun onPlateHidden()
    fun onPlateShown()

}
