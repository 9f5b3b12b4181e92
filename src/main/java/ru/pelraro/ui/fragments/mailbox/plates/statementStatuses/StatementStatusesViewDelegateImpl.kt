/*
 * Builds and fills the statement-status plate inside a mail view. inflate attaches the layout and
 * must run first, because every lazily found child view reads the container it sets.
 * showStatusesPlate asks BranchCreateHelper for rows, groups them into branch sections, wires an
 * AnimController to expand and collapse them, and shows the title, day count, logo and two
 * buttons. The open button hands the plate URL to a browser tab, and the help button routes a
 * fixed path through the Navigator. Each button click and some point clicks send analytics with
 * the day count, the current mail id and the plate title.
 */
package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.my.mail.R

import kotlin.math.roundToInt

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.plates.StatementStatusesPlate
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.view.AnimController
import ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.view.BranchCreateHelper
import ru.pelraro.ui.view.statusesBranch.convertTextSize
import ru.pelraro.ui.view.statusesBranch.ZendaLinSection
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrometabs.CustomTab
import ru.pelraro.webcomponent.chrometabs.OpenMode

internal class StatementStatusesViewDelegateImpl constructor(
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    private val activity: Activity,
    private val navigator: Navigator,
    private val analytics: MailAppAnalytics)
    : StatementStatusesViewDelegate {

    companion object {
        private val log = Log.getLog("StatementStatusesViewDelegateImpl")
    }

    /**
     * Set only by inflate. The lazy views below throw if they are first touched before that, while
     * getPlateLayout checks it and returns null instead.
     */
    private lateinit var plateContainer: ConstraintLayout
    /**
     * Unsynchronized lazies are used because the views are looked up and used on the UI thread.
     * Each lookup runs once, so the views stay bound to the first container inflated.
     */
    private val logoImage by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<ImageView>(R.id.logo) }
    private val titleText by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<TextView>(R.id.request_title) }
    private val durationText by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<TextView>(R.id.duration_text) }
    private val statusSection by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<ZendaLinSection>(R.id.statement_status_section) }
    private val openButton by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<Button>(R.id.open_btn) }
    private val helpButton by lazy(LazyThreadSafetyMode.NONE) { plateContainer.findViewById<Button>(R.id.help_btn) }
    private val branchCreateHelper by lazy(LazyThreadSafetyMode.NONE) { BranchCreateHelper(statusSection) }
    override fun inflate(rootView: ViewGroup): StatementStatusesViewDelegate {
        // With rootView as parent, the layout is attached to it and rootView itself is returned,
        // so the content container is searched for inside it.
        val layout = LayoutInflater.from(activity).inflate(R.layout.mailview_statement_status_view, rootView)
        plateContainer = layout.findViewById(R.id.statement_status_content)
        return this
    }

    override fun clearStatuses() {
        branchCreateHelper.clear()
    }

    override fun getPlateLayout(): ViewGroup? {
        return if (::plateContainer.isInitialized) {
            plateContainer
        } else {
            log.w("Root view is NULL")
            null
        }
    }

    override fun showStatusesPlate(plate: StatementStatusesPlate, workDuration: Long) {
        // With no statuses nothing is built and no view is made visible.
        if (plate.statusNames.isEmpty()) {
            log.e("Can't create plate, status list is empty")
            return
        }

        // The row limit is derived from the duration text's pixel size, converted and rounded to a
        // whole number.
        val maxStatusesSize = convertTextSize(durationText.textSize.toInt()).roundToInt()
        val branchSections = statusSection
        // Declared before the rows so the point-click lambda can capture it. It is assigned only
        // once sections exist, and stays null when none were built, so those clicks then only send
        // analytics.
        var collapseAnimatorController: AnimController? = null
        // An IndexOutOfBoundsException while building rows abandons the plate and leaves the views
        // as they were.
        val rows = try {
            branchCreateHelper.createRows(plate, maxStatusesSize) { pointView, titleView, _, imageView ->
                collapseAnimatorController?.onPointClick(pointView, titleView, imageView)
                // Clicking a point titled with the ellipsis is also reported as its own analytics
                // event.
                if (titleView.text == "...") {
                    trackEllipsisClicked(workDuration.toString(), plate)
                }
            }
        } catch (exception: IndexOutOfBoundsException) {
            log.e("Can't create plate: $plate, Exception: $exception")
            return
        }
        val sections = branchSections.createBranchSections(rows, 30)
        if (sections.isNotEmpty()) {
            // The controller reports each toggle as open or close, together with the day count and
            // the title.
            collapseAnimatorController = AnimController(sections, { isOpen ->
                val s = if (isOpen) "open" else "close"
                trackMoreClicked(workDuration.toString(), plate.title, s)
            })
        }

        branchSections.apply {
            visibility = View.VISIBLE
        }

        titleText.apply {
            text = plate.title
            visibility = View.VISIBLE
        }

        durationText.apply {
            // No duration text from 730 days on
            text = if (workDuration < 730L) {
                // Picks the one, few or other day form for the count. The count is below 730 here,
                // so toInt cannot overflow.
                BranchCreateHelper.pluralize(
                    workDuration.toInt(),
                    context.getString(R.string.plate_statement_status_progress_day_one),
                    context.getString(R.string.plate_statement_status_progress_day_few),
                    context.getString(R.string.plate_statement_status_progress_day_other)
                )
            } else {
                ""
            }
            visibility = View.VISIBLE
        }

        logoImage.apply { visibility = View.VISIBLE }

        openButton.apply {
            visibility = View.VISIBLE
            // Listeners are replaced on every call, so clicks use the plate and day count of the
            // latest showStatusesPlate.
            setOnClickListener {
                openUrlInBrowser(plate.url)
                sendOpenClicked(workDuration.toString(), plate)
            }
        }

        helpButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                openHelpLink()
                sendHelpClicked(workDuration.toString(), plate)
            }
        }
    }

    private fun openUrlInBrowser(url: String) {
        log.i("open url:\"$url\" in browser")
        CustomTab(url)
                .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withOpenMode(OpenMode.BROWSER)
                .open(activity)
    }

    private fun openHelpLink() {
        log.i("open help link")
        // The navigator resolves the fixed help path. The result is observed on the main thread
        // and run with the activity as context.
        navigator.findPathFor("https://help.example/app_android/letters/widget#gos")
                .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(activity)))
    }

    /**
     * The day count reaches analytics as a decimal string, with the mail id read at the time of
     * the event.
     */
    private fun trackEllipsisClicked(daysInWork: String, plate: StatementStatusesPlate) {
        analytics.sendStatementStatusesPlateEllipsisClicked(daysInWork, plateOwner.currentMailId, plate.title)
    }

    private fun sendHelpClicked(daysInWork: String, plate: StatementStatusesPlate) {
        analytics.sendStatementStatusesPlateHelpClicked(daysInWork, plateOwner.currentMailId, plate.title)
    }

    private fun sendOpenClicked(daysInWork: String, plate: StatementStatusesPlate) {
        analytics.sendStatementStatusesPlateOpenClicked(daysInWork, plateOwner.currentMailId, plate.title)
    }

    private fun trackMoreClicked(daysInWork: String, plateTitle: String, buttonTitle: String) {
        analytics.sendStatementStatusesPlateMoreClicked(daysInWork, plateOwner.currentMailId, plateTitle, buttonTitle)
    }
}
