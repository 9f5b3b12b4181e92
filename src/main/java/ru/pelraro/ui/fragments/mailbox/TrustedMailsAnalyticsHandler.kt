/*
 * Reports analytics for official and trusted mail in a mail list: a "shown" event when a message
 * becomes visible and an "open" event when its header is bound. Visible ranges arrive either
 * through the list callback onVisibleItems or through trackVisibleMessages, which reads the first
 * and last visible positions from a LinearLayoutManager and passes them on. processedMessageIds is
 * the shared state that limits the "shown" event to one per message id. saveState and restoreState
 * carry that set through a Bundle so the limit lasts across recreation. Official status is checked
 * before trusted status, so a message that is both is reported as official.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import kotlin.math.min

class TrustedMailsAnalyticsHandler(context: Context) : MailsListAnalytics.Handler {

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    private val processedMessageIds: MutableSet<String> = mutableSetOf()

    private val configuration: Configuration = ConfigurationRepository.from(context).configuration

    private fun trackMailShown(item: MailMessage) {
        // The id is recorded only while analytics sending is enabled, so a message seen while
        // sending is off can still be reported later.
        if (configuration.needSendAnalytics && !processedMessageIds.contains(item.mailMessageId)) {
            processedMessageIds.add(item.mailMessageId)
            when {
                item.isOfficialMail() -> analytics.onOfficialMailShown(item.isOfficial(), item.mailMessageId)
                item.isTrustedMail() -> analytics.onTrustedMailShown(
                    item.isBimiImportantMessage(),
                    item.mailMessageId
                )
            }
        }
    }

    override fun onVisibleItems(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>) {
        // Clamps the range to the last adapter index, e.g. last 12 with 10 items gives 9. If first
        // is past endLimit the range is empty and nothing is reported.
        val endLimit = min(last, adapter.itemCount - 1)
        for (position in first..endLimit) {
            when (val item = adapter.getItem(position)) {
                is MailMessage -> if (item.isTrustedMail() || item.isOfficialMail()) trackMailShown(item)
            }
        }
    }

    /**
     * Unlike trackMailShown, this method neither skips already-seen ids nor checks
     * needSendAnalytics, so every header bind sends an open event.
     */
    override fun onBindHeader(holder: MailHeaderViewHolder<*, *>) {
        when (val item = holder.item) {
            is MailMessage -> if (item.isOfficialMail()) {
                analytics.onOfficialMailOpen(item.isOfficial(), item.mailMessageId)
            } else if (item.isTrustedMail()) {
                analytics.onTrustedMailOpen(item.isBimiImportantMessage(), item.mailMessageId)
            }
        }
    }

    fun trackVisibleMessages(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*>) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            val first = it.findFirstVisibleItemPosition()
            val last = it.findLastVisibleItemPosition()
            // NO_POSITION appears when the list is empty or not yet laid out. If the layout
            // manager is not a LinearLayoutManager, nothing is tracked.
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                onVisibleItems(first, last, adapter)
            }
        }
    }

    override fun restoreState(bundle: Bundle) {
        // Restoring replaces the current set. If the key is absent, the set is left unchanged.
        bundle.getStringArrayList(PROCESSED_TRUSTED_MESSAGE_IDS_KEY)?.let { parcelable ->
            processedMessageIds.clear()
            processedMessageIds.addAll(parcelable)
        }
    }

    override fun saveState(out: Bundle) {
        // The set is copied into an ArrayList because that is the list type the Bundle stores.
        out.putStringArrayList(PROCESSED_TRUSTED_MESSAGE_IDS_KEY, ArrayList(processedMessageIds))
    }

    companion object {
        private const val PROCESSED_TRUSTED_MESSAGE_IDS_KEY = "MailsListAnalytics_processed_trusted_message_ids"
    }
}
