package ru.pelraro.ui.fragments.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.portal.ui.HeaderInfoState
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.ui.fragments.mailbox.mutations.OrderMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.StatementStatusesViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ThreadMessagesHost
import ru.pelraro.ui.fragments.mailbox.mutations.applyHighestPriority
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.ThreadPlateDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.StatementStatusesDelegate
import ru.pelraro.ui.webview.BaseOpenAttachDelegate
import ru.pelraro.ui.webview.FragmentOpenAttachDelegate
import ru.pelraro.util.log.Log

/**
 * Class work with Header plates in thread card and bind core with plates view
 */
class ThreadHeaderMutationsDelegate(
    private val adapter: ThreadMessagesHeaderAdapter,
    configRepository: ConfigurationRepository,
    navigator: Navigator,
    analytics: MailAppAnalytics
) : AbstractPlateDelegate.PlateOwner,
    AbstractPlateDelegate.PlateViewOwner,
    ThreadMessagesHost,
    ReceiptViewDelegate.AttachOwner,
    MonetaViewDelegate.MessageCategoryProvider {

    override val paymentPlateDelegate: AbstractPlateDelegate

    override val monetaPlateDelegate: AbstractPlateDelegate

    override val receiptPlateDelegate: AbstractPlateDelegate

    override val finesPlateDelegate: AbstractPlateDelegate

    override val eventPlateDelegate: AbstractPlateDelegate

    override val statementStatusesDelegate: StatementStatusesDelegate

    private val openAttachDelegate: BaseOpenAttachDelegate

    /**
     * requireActivity throws if the fragment is not attached, so this delegate must only be built
     * while the fragment has an activity.
     */
    init {
        val threadPlateDelegatesFactory = ThreadPlateDelegatesFactory()
        val context = adapter.fragment.requireActivity()
        val presenterFactory = adapter.fragment.paymentPlatesPresenterFactory
        this.paymentPlateDelegate = threadPlateDelegatesFactory.createReceiptDelegate(
            this,
            this,
            context,
            this,
            presenterFactory
        )
        this.monetaPlateDelegate = threadPlateDelegatesFactory.createAbandonedCartDelegate(
            this,
            this,
            context,
            presenterFactory
        )
        this.receiptPlateDelegate = threadPlateDelegatesFactory.createFinesDelegate(
            this,
            this,
            context,
            presenterFactory
        )
        this.finesPlateDelegate = threadPlateDelegatesFactory.createMobilesPaymentDelegate(
            this,
            this,
            context,
            presenterFactory
        )
        this.eventPlateDelegate = threadPlateDelegatesFactory.createMonetaDelegate(
            this,
            this,
            context,
            this,
            presenterFactory
        )
        openAttachDelegate = FragmentOpenAttachDelegate(adapter.fragment, context)
        statementStatusesDelegate = threadPlateDelegatesFactory.createStatementStatusesDelegate(
            analytics,
            context,
            this,
            this,
            configRepository.configuration,
            navigator
        )
    }

    fun releasePlates() {
        paymentPlateDelegate.destroyView()
        monetaPlateDelegate.destroyView()
        receiptPlateDelegate.destroyView()
        finesPlateDelegate.destroyView()
        eventPlateDelegate.destroyView()
    }

    fun applyMutations() {
        // Every mutation in createMutations has priority 100, so none outranks another on priority
        // alone.
        val mutation = createMutations().applyHighestPriority()
        LOG.d("apply $mutation")
    }

    /**
     * Keep the priorities here in step with what applyHighestPriority compares. Changing one value
     * changes which plate wins.
     */
    private fun createMutations(): List<Mutation> = listOf(
        StatementStatusesViewMutation(100, this),
        OrderMutation(100, adapter.orderBinder, adapter.fragment.requireContext()),
        ReceiptViewMutation(100, this),
        AbandonedCartViewMutation(100, this),
        FinesViewMutation(100, this),
        MobilesPaymentViewMutation(100, this),
        MonetaMutation(100, this)
    )

    /**
     * Returns an empty string when there is no active login, so callers never get null.
     */
    override val label: String
        get() = CommonDataManager.from(adapter.fragment.activity).activeLogin ?: ""

    override val accountName: String
        get() = adapter.threadModel.mailThreadId

    /**
     * This is fixed at true when the object is built and never changes.
     */
    override val isEnabled: Boolean = true

    override fun addPlateView(plate: View) {
        // A shown plate hides the divider. removeRedesignedPlate and
        // RedesignedPlateAnimationListener make it visible again.
        adapter.divider?.visibility = View.GONE
        val resources = plate.resources
        val padding = resources.getDimensionPixelSize(R.dimen.payment_plate_thread_header_padding)
        adapter.platesContainer?.run {
            // Top padding stays 0 so the plate sits flush under the header. The sides and bottom
            // use the same dimension.
            setPadding(padding, 0, padding, padding)
            addView(plate)
        }
    }

    override fun removePlate(plate: View) {
        adapter.platesContainer?.removeView(plate)
    }

    /**
     * ViewGroup.addView throws if the view already has a parent, so the plate must be detached
     * before this call.
     */
    override fun updatePlate(plate: View) {
        adapter.platesContainer?.addView(plate)
    }

    /**
     * The divider comes back at once here. The animated path restores it in
     * RedesignedPlateAnimationListener instead.
     */
    override fun removeRedesignedPlate(plate: View) {
        adapter.platesContainer?.removeView(plate)
        adapter.divider?.visibility = View.VISIBLE
    }

    override fun getCategory(): MailItemTransactionCategory? = adapter.threadModel.category

    // Date of the first message in the thread, in seconds
    override val sender: String?
        get() = adapter.fragment.threadMessages.firstOrNull()?.run {
            (this as? MailMessage)?.let { (it.date.time / 1000).toString() }
        }

    override val recipient: String
        get() = adapter.threadModel.statementStatusesMeta

    override val subject: String
        get() = adapter.threadModel.subject

    override val folderId: Long
        get() = adapter.threadModel.folderId


    /**
     * A null last message id becomes an empty string, and headerInfoState is built from that same
     * value.
     */
    override val currentMailId: String
        get() = adapter.threadModel.lastMessageId.orEmpty()


    override val headerInfoState: HeaderInfoState
        get() = HeaderInfoState(currentMailId)

    override fun openAttach(partId: String) {
        // Nothing is loaded when the thread has no last message id or the id is blank.
        adapter.threadModel.lastMessageId?.apply {
            if (isNotBlank()) {
                openAttachDelegate.loadAttach(this, partId, 0)
            }
        }
    }

    /**
     * A JSONException is logged and turned into null, so callers see a malformed payload the same
     * as no payments meta.
     */
    override val mailPaymentsMeta: MailPaymentsMeta?
        get() = try {
            MailPaymentsMetaUtils.parseFirstMeta(adapter.threadModel.mailPaymentsMeta)
        } catch (e: JSONException) {
            LOG.w("Getting MailPaymentsMeta failed!", e)
            null
        }

    /**
     * Cancelling a download is handled by navigating back in the attach delegate.
     */
    fun cancelAttachDownload() {
        openAttachDelegate.navigateBack()
    }

    fun saveAttach(content: MailMessageContent, targetAttachInfo: AttachInformation, pos: Int) {
        openAttachDelegate.openAttach(content, targetAttachInfo, pos)
    }

    fun previewAttach(content: MailMessageContent, targetAttachId: String, pos: Int) {
        openAttachDelegate.openAttachById(content, targetAttachId, pos)
    }

    override val folderName: String?
        get() = adapter.threadModel.eventICSMeta

    override val messageId: String?
        get() = adapter.threadModel.eventMLMeta

    /**
     * All delegates write into one Bundle, so their keys must not overlap or one delegate's state
     * would overwrite another's.
     */
    fun saveState(out: Bundle) {
        paymentPlateDelegate.saveState(out)
        monetaPlateDelegate.saveState(out)
        receiptPlateDelegate.saveState(out)
        finesPlateDelegate.saveState(out)
        eventPlateDelegate.saveState(out)
    }

    /**
     * Reads from the same Bundle that saveState filled, visiting delegates in the same order.
     */
    fun restoreState(state: Bundle) {
        paymentPlateDelegate.restoreState(state)
        monetaPlateDelegate.restoreState(state)
        receiptPlateDelegate.restoreState(state)
        finesPlateDelegate.restoreState(state)
        eventPlateDelegate.restoreState(state)
    }

    /**
     * Restores the divider only after the animation finishes, so it does not reappear while the
     * plate is still animating out.
     */
    inner class RedesignedPlateAnimationListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            adapter.divider?.visibility = View.VISIBLE
        }
    }

    companion object {
        private val LOG = Log.getLog("ThreadHeaderMutationsDelegate")
    }

}
