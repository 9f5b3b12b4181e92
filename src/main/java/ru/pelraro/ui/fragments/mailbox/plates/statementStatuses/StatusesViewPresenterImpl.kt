/*
 * Supplies the statement-status plate and its age in days to the view side. It parses the plate
 * from the JSON meta in the owner's recipient field, caches it, and computes an inclusive day
 * count from the plate's dates. checkPlateChanged compares the plate's hash with the one stored on
 * the previous check and calls clearPlate when a recorded plate changed; onStatusesUpdated resets
 * that hash. attach adds a view to the plate owner once, and detach removes it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses

import android.view.View

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.StatementStatusesPlateAnalyticsImpl
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.parser.StatementStatusesPlateParser
import ru.pelraro.logic.content.isEmptyMeta
import ru.pelraro.logic.plates.StatementStatusesPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log

internal class StatusesViewPresenterImpl(private val plateOwner: AbstractPlateDelegate.PlateOwner,
                                         private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                         private val configuration: Configuration,
                                         private val analytics: MailAppAnalytics,
                                         private val clearPlate: () -> Unit) : StatusesViewPresenter {
    private var plate: StatementStatusesPlate? = null
    private var cachedDuration: Long? = null
    private var plateHash = 0
    private var view: View? = null
    private var statusesEmpty = false

    companion object {
        private val log = Log.getLog("StatusesViewPresenterImpl")
    }

    /**
     * Empty meta returns null without touching the cached plate. A JSONException is logged and the
     * previously cached plate, possibly null, is returned.
     */
    private fun loadPlate(): StatementStatusesPlate? {
        val meta = plateOwner.recipient
        if (isEmptyMeta(meta)) {
            return null
        }
        val plateAnalytics = StatementStatusesPlateAnalyticsImpl(analytics)
        val plateParser = StatementStatusesPlateParser(plateAnalytics)
        try {
            plate = plateParser.parse(JSONArray(meta), plateOwner.currentMailId)
        } catch (ex: JSONException) {
            log.e("On fail convert statement statuses meta, exception: $ex")
        }
        return plate
    }

    private fun calculateDuration(statementStatusesPlate: StatementStatusesPlate): Long? {
        // Dates are day-month-year strings. An unfinished plate counts up to now, and a finished
        // one up to its estimated finish date.
        val simpleDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val startDate: Long
        val endDate: Long
        try {
            startDate = simpleDate.parse(statementStatusesPlate.startDate)?.time
                    ?: throw NullPointerException("startDate.time is null")

            endDate = if (!statementStatusesPlate.isFinish)
                Date().time
            else
                statementStatusesPlate.estimatedFinishDate?.let { simpleDate.parse(it)?.time }
                        ?: throw NullPointerException("finishDate.time is null")
        } catch (ex: Exception) {
            // Parse failures and missing dates give null; any other exception is rethrown.
            when (ex) {
                is ParseException, is NullPointerException -> {
                    log.e("Statement statuses parse date exception: $ex")
                    return null
                }
                else -> throw ex
            }
        }

        val workDuration = endDate - startDate

        // An end before the start yields null.
        if (workDuration < 0) {
            log.e("Statement statuses work duration exception: $workDuration")
            return null
        }

        // Whole days are truncated and one is added, so the start day counts: a gap of 36 hours
        // gives 1 + 1 = 2, and a zero gap gives 1.
        return TimeUnit.MILLISECONDS.toDays(workDuration) + 1L
    }

    private fun clearPlateIfShown() {
        if (plateHash != 0) {
            clearPlate()
        }
    }

    override fun attach(view: View) {
        // Only the first view is added. Later calls are ignored while one is held, and detach does
        // not clear it.
        if (this.view == null) {
            plateViewOwner.addPlateView(view)
            this.view = view
        }
    }

    override fun isThreadEnabled(): Boolean {
        // Reparses the meta on each call and stores the result. Without a plate, the thread flag
        // is not consulted.
        val plate = loadPlate() ?: return false
        this.plate = plate
        return configuration.statementStatusesPlateConfig.isInThreadEnabled
    }

    override fun getPlate(): StatementStatusesPlate? = plate ?: loadPlate()

    override fun getDuration(): Long? {
        // A null result is not remembered, so a failed calculation is retried on the next call.
        val d = cachedDuration
        cachedDuration = when {
            d != null -> {
                d
            }
            plate != null -> {
                calculateDuration(plate!!)
            }
            else -> {
                plate = loadPlate()
                plate?.let {
                    calculateDuration(it)
                }
            }
        }
        return cachedDuration
    }

    fun checkPlateChanged(): Boolean {
        // The hash of null is 0 in Kotlin, so plateHash 0 means nothing is recorded. A change is
        // reported when there is no plate or the hash differs, and clearPlate runs only if a hash
        // had been recorded.
        val isEqual = (plate != null) && plateHash == plate.hashCode()
        if (!isEqual) clearPlateIfShown()
        plateHash = plate.hashCode()
        return isEqual
    }

    override fun detach(view: View) {
        plateViewOwner.removeRedesignedPlate(view)
    }

    fun onStatusesUpdated(isFullReload: Boolean) {
        // Zeroing the hash makes the next checkPlateChanged report a change without clearing.
        // statusesEmpty becomes true when the plate is null or hashes to 0.
        plateHash = 0
        statusesEmpty = plate?.hashCode() == 0
    }
}
