/*
 * Reports taxi-plate interactions to analytics. Each event carries how many days ago the mail was
 * sent and how many hours remain until the taxi time in the message's taxi metadata. The computed
 * properties re-read the provider on every report, so the message content must be loaded and its
 * taxi metadata must parse, or the !! assertions throw. Both ages become coarse string buckets
 * through findBucketLabel.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.parseTaxiMeta
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.utils.TimeProvider

class TaxiAnalyticDelegateImpl(
    private val timeProvider: TimeProvider,
    private val provider: MailMessageContentProvider,
    private val analytics: MailAppAnalytics,
) : TaxiAnalyticDelegate {

    private val sendDate
        get() = provider.mailMessageContent!!.sendDate

    private val metaTaxi: MetaTaxi
        get() = provider.mailMessageContent!!.parseTaxiMeta()!!

    private val locale
        get() = metaTaxi.locale

    private val daysBucket
        get() = sendDate.daysBucket()

    private val hoursBucket
        get() = metaTaxi.dateStr.hoursBucket(timeProvider.currentTimeMillis)

    private val messageId: String
        get() = provider.mailMessageId

    private fun Long.daysBucket(): String {
        val diff = timeProvider.currentTimeMillis - this
        // The conversion truncates toward zero, so a mail stamped less than a day in the future
        // still gives 0 and lands in "[0, 1]". Only a full day or more ahead yields FUTURE_MAIL.
        val toDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        // The bounds are 0..29, then 30 and 60. For example, 5 days gives "[5, 6]", 45 days gives
        // "[30, 60]", and 60 or more gives "60+".
        val buckets = (0 until 30).asSequence() + 30 + 60
        return when {
            toDays < 0 -> "FUTURE_MAIL"
            else -> buckets.findBucketLabel(toDays.toInt())
        }
    }

    private fun String.hoursBucket(sendDate: Long): String {
        // An unparseable taxi date is reported as WRONG_DATE_FORMAT instead of throwing.
        val targetDate = parseIso8601(this)
            ?: return "WRONG_DATE_FORMAT"

        val diff = targetDate.time - sendDate
        val toHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS)
        // The bounds are hourly up to 48, then daily at 48, 72 … 216. For example, 30 hours gives
        // "[30, 31]", 100 gives "[96, 120]", and 300 gives "216+".
        val buckets = (0 until 48).asSequence() + (48 until 24 * 10 step 24).asSequence()
        return when {
            toHours < 0 -> "PASSED"
            else -> buckets.findBucketLabel(toHours.toInt())
        }
    }

    // Labels the range between two neighbouring bounds that holds [actual], or "<last bound>+" past the end.
    private fun Sequence<Int>.findBucketLabel(actual: Int): String {
        zip(drop(1))
            .firstOrNull { (start, end) -> actual in start until end }
            ?.let { (start, end) -> return "[$start, $end]" }
            ?: return "${last()}+"
    }

    override fun reportMapOpened() {
        analytics.onTaxiPlateMapOpened(daysBucket, hoursBucket)
    }

    override fun reportButtonShown() {
        analytics.onTaxiPlateButtonShown(daysBucket, hoursBucket)
    }

    override fun reportPlateShown() {
        analytics.onTaxiPlateShown(daysBucket, hoursBucket, locale, messageId)
    }

    override fun openMarket() {
        analytics.onTaxiPlateMarketOpened(daysBucket, hoursBucket)
    }

    override fun requestTaxi() {
        analytics.onTaxiPlateTaxiRequested(daysBucket, hoursBucket)
    }

    private companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        /**
         * Every "Z" in the input is replaced by an explicit zero offset before parsing. Any
         * exception from the parse yields null.
         */
        fun parseIso8601(iso8601string: String): Date? {
            return try {
                dateFormat.parse(iso8601string.replace("Z", "+00:00"))
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
