/*
 * Starts creating a calendar event from an opened mail message. It first resolves the calendar
 * feature, and if allowed by config it checks the network; when offline it reports the failure and
 * shows a snackbar. Otherwise it gathers attendee addresses from the message's to, cc and from
 * fields and removes the signed-in account. It then passes them, along with the subject and the
 * message source tag, to the calendar feature.
 */
package ru.pelraro.ui.calendar

import java.util.LinkedHashSet

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Log
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

class CalendarCreateEventDelegate(
    private val fragment: MailViewFragment,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val networkManager: NetworkManager,
    private val calendarConfig: Configuration.CalendarConfig
) {

    private fun getTransactionCategory(mailHeader: HeaderInfo?) = mailHeader?.mailCategory

    private fun getSubjectOrEmpty(mailHeader: HeaderInfo?) = mailHeader?.subject ?: ""

    private fun isNewsletterHeader(mailHeader: HeaderInfo?) = mailHeader?.isNewsletter ?: false

    fun createCalendarEvent(mailHeader: HeaderInfo?, messageContent: MailMessageContent?) {
        // Looked up on each call. A missing feature is only logged, and no analytics or snackbar
        // follow.
        val feature: CalendarFeature? = Portal.getFeatureProvider().getFeature(CalendarFeature::class.java) as? CalendarFeature
        if (feature == null) {
            LOG.e("Calendar feature must not be null")
            return
        }
        // The offline check is skipped entirely when network checking is disabled in the calendar
        // config.
        if (!networkManager.isNetworkAvailable() && calendarConfig.isNetworkCheckingEnabled) {
            analytics.onCalendarFailedCreateNewEvent("MESSAGE")
            showLoadFailedSnackbar()
            return
        }
        analytics.onCalendarCreateNewEvent("MESSAGE")
        // Stays empty, so the event has no attendees, for newsletters, for missing content, and
        // for any mail that has a category other than NO_CATEGORIES.
        var emails: Set<String> = LinkedHashSet()
        val transactionCategory = getTransactionCategory(mailHeader)
        if (!isNewsletterHeader(mailHeader) && messageContent != null &&
            (transactionCategory == null || transactionCategory === MailItemTransactionCategory.NO_CATEGORIES)
        ) {
            // Tokenizes all three address fields and keeps only the bare addresses. The hash set
            // drops duplicates, so a sender who also appears in cc is listed once, but the order
            // of addresses is not kept.
            emails = (Rfc822Tokenizer.tokenize(messageContent.to) +
                    Rfc822Tokenizer.tokenize(messageContent.cc) +
                    Rfc822Tokenizer.tokenize(messageContent.from)).map {
                it.address
            }.toHashSet()
        }
        // Both possible sets here, the empty LinkedHashSet and the HashSet from toHashSet, are
        // mutable, so the cast succeeds.
        emails = emails as MutableSet<String>
        val myLogin = dataManager.getActiveLogin()
        emails.remove(myLogin) //authorized account may be present in to, cc or from fields
        emails = emails as Set<String>
        val createdContent = CreateEventFrom.MESSAGE.createContent
        feature.createEvent(CreateEventData(createdContent, getSubjectOrEmpty(mailHeader), emails))
    }

    private fun showLoadFailedSnackbar() {
        val lParams = SnackbarParams()
            .setMessage(fragment.getString(R.string.calendar_page_load_failed))
            .setDuration(1500)
        showSnackbar(lParams)
    }

    /**
     * Shows the snackbar through the hosting activity when it implements SnackbarUpdater, and
     * otherwise attaches it to the fragment.
     */
    private fun showSnackbar(lParams: SnackbarParams) {
        val lActivity = fragment.activity
        if (lActivity is SnackbarUpdater) {
            lActivity.showSnackbar(lParams)
        } else {
            SnackbarWrapper.ofFragment(fragment).display(lParams)
        }
    }

    companion object {
        private val LOG = Log.getLog(CalendarCreateEventDelegate::class.java.simpleName)
    }
}
