/*
 * Sends analytics events for plates shown in the mail list and in opened message headers.
 * onVisibleItems walks the visible adapter positions, asks each mail row's view type for its plate
 * info and passes that info to trackPlateShown. trackPlateShown sends a payment or
 * attachment-preview event the first time a plate title is seen, and records that title in a
 * shared set. onBindHeader reports each tagged plate view in a header as an opened email, and
 * saveState/restoreState carry the set of seen titles through a Bundle, so a recreated screen does
 * not report them again.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate

class PaymentsAnalyticsHandler(context: Context) : MailsListAnalytics.Handler {

    private val dataManager = CommonDataManager.from(context)
    private val analytics = MailAppDependencies.analytics(context)
    /**
     * Despite its name it stores plate titles, not message ids; the linked set keeps insertion
     * order, so the saved list comes back in the same order.
     */
    private val processedMessageIds = linkedSetOf<String>()

    /**
     * Read again on every event, so each report uses the profile login current at send time.
     */
    private val accountLogin
        get() = dataManager.mailboxContext.profile.login

    private fun trackPlateShown(info: MailsListPlatesDelegate.PlateInfo) {
        // Each title is reported at most once, including across saveState/restoreState. Two plates
        // with the same title report only the first one. Other PlateInfo types still mark the
        // title as seen but send nothing. A plate without a title is not remembered.
        if (info.plateTitle !in processedMessageIds) {
            info.plateTitle?.let { processedMessageIds.add(it) }
            when (info) {
                is AbstractMailsListPaymentPlate.PaymentPlateInfo -> analytics.sendPaymentPlateAnalytics(
                        accountLogin,
                        info.getSkin(),
                        info.getMerchant(),
                        info.plateTitle,
                        info.getStatus().toString())
                is AttachesPreviewListPlate.AttachesPreviewPlateInfo -> {
                    analytics.onAttachPreviewsShown(info.count, info.plateTitle, info.folderId, accountLogin)
                }
            }
        }
    }

    override fun onVisibleItems(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>) {
        // Clamps the range to the last valid index: with 5 items and last = 9, count is 4 and the
        // loop covers first..4; if first is past end, the range is empty and nothing is sent.
        val count = adapter.itemCount - 1
        val end = Math.min(last, count)
        for (i in first..end) {
            val viewType = adapter.getViewType(adapter.getItemViewType(i))
            val item = adapter.getItem(i)
            // Rows that are not mail items, or whose view type is not a MailViewType, are skipped.
            if (viewType is MailViewType<*, *, *> && item is MailItem<*>) {
                viewType.getPlateInfo(item.mailMessageId)?.let { trackPlateShown(it) }
            }
        }
    }

    override fun onBindHeader(holder: MailHeaderViewHolder<*, *>) {
        holder.views.plateContainer?.let {
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                val tag = view.tag
                if (tag is MailsListPlate.Tag) {
                    val mailItem = holder.item as? MailItem<*>
                    // Sends one event per tagged child view, with no deduplication, so rebinding a
                    // header reports its plates again.
                    mailItem?.run {
                        analytics.sendEmailWithPlateHasBeenOpened(accountLogin, tag.getValue(), mailMessageId)
                    }
                }
            }
        }
    }

    override fun restoreState(bundle: Bundle) {
        // A missing key leaves the current set as it is; a saved list replaces the set entirely.
        bundle.getStringArrayList(PROCESSED_IDS_KEY)?.also {
            processedMessageIds.clear()
            processedMessageIds.addAll(it)
        }
    }

    override fun saveState(out: Bundle) {
        // The set is copied into an ArrayList because that is the type putStringArrayList accepts.
        out.putStringArrayList(PROCESSED_IDS_KEY, ArrayList(processedMessageIds))
    }

    companion object {
        private const val PROCESSED_IDS_KEY = "MailsListAnalytics_processed_message_ids"
    }
}
