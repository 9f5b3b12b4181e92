/*
 * Connects a MailViewFragment to the letter reminder presenter by implementing its View. The
 * presenter gets a time source, a data manager, the message id, the configured minimum reminder
 * time and analytics. The fragment forwards menu taps and dialog results through the public
 * methods. The presenter calls back to show or remove a reminder plate in the header, open the
 * reminder or date-time dialogs, and toggle canBeChanged. A change to canBeChanged refreshes the
 * options menu. The plate is looked up by id and inflated only when missing, so repeated updates
 * reuse one view.
 */
package ru.pelraro.ui.reminder

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.my.mail.R
import java.util.Date
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenterImpl
import ru.pelraro.utils.TimeUtils

class LetterReminderDelegate(private val fragment: MailViewFragment) :
        LetterReminderPresenter.View {

    /**
     * Built at construction, so the fragment must already be attached, because requireContext
     * throws IllegalStateException otherwise.
     */
    private val presenter: LetterReminderPresenterImpl = LetterReminderPresenterImpl(
            this,
            TimeUtils.Time(),
            CommonDataManager.from(fragment.context),
            fragment.mailMessageId,
            ConfigurationRepository
                    .from(fragment.context)
                    .getConfiguration()
                    .reminderConfig.minReminderTimeMillis,
            ReminderAnalyticsImpl(fragment.requireContext(), fragment.analyticsProvider)
    )
    /**
     * Cached so that setCanBeChanged rebuilds the menu only when the value actually changes.
     */
    private var canBeChanged: Boolean = false

    fun onMenuItemSelected() {
        presenter.onMenuSelected()
    }

    fun handleTimeSelection(intent: Intent) {
        val custom = intent.getBooleanExtra("extra_custom", false /* fallback */)
        // A missing extra_custom selects the concrete-period path, and a missing time is passed on
        // as 0.
        val time = intent.getLongExtra("extra_remind_time", 0L)
        with(presenter) {
            if (custom) onCustomPeriodSelected(time)
            else onConcretePeriodSelected(time)
        }
    }

    fun updateReminderTime(reminderTime: Long) {
        presenter.onReminderTimeUpdated(reminderTime)
    }

    fun pickCustomTime(reminderTime: Long) {
        presenter.onCustomTimePicked(reminderTime)
    }

    override fun setCanBeChanged(canBeChanged: Boolean) {
        // Skipping equal values avoids invalidating the options menu on every presenter update.
        if (canBeChanged != this.canBeChanged) {
            this.canBeChanged = canBeChanged
            fragment.activity?.invalidateOptionsMenu()
        }
    }

    override fun showPlate(time: Long, needShowYear: Boolean, isOutdated: Boolean) {
        // An existing plate is updated in place. Without an activity the inflation yields null and
        // nothing is shown.
        val plate = findPlateLayout() ?: inflatePlate()
        plate?.let {
            findIconView(it).applyIconState(isOutdated)
            findTimeLabel(it).setDate(needShowYear, isOutdated, time)
            findCancelButton(it).setOnClickListener(::onPlateCloseClick)
        }
    }

    override fun closePlate() {
        findPlateLayout()?.let { fragment.headerContainer.removeView(it) }
    }

    override fun showDateTimePicker(selectedTime: Long, minTimeOffset: Long) {
        // With no fragment manager the fragment is detached, and the picker is not shown.
        if (fragment.fragmentManager == null) {
            return
        }
        // The tag lookup keeps a second picker from stacking on one already showing.
        if (fragment.fragmentManager?.findFragmentByTag(LETTER_REMINDER_CUSTOM_DLG) == null) {
            val picker = DateTimePickerDialog()
            val bundle = Bundle()
            bundle.putInt("themeResource", R.style.CaldroidMailApp)
            bundle.putString("header_text_string", fragment.getString(R.string.remind_of_letter))
            bundle.putBoolean("squareTextViewCell", false)
            bundle.putLong("selected_time", selectedTime)
            bundle.putLong("min_time_offset", minTimeOffset)
            picker.arguments = bundle
            // setMinDate blocks days before today, and the finer limit travels as min_time_offset
            // in the arguments.
            picker.setMinDate(Date())
            // The picked time returns to the fragment through this target request code.
            picker.setTargetFragment(fragment, RequestCode.LETTER_REMINDER_CUSTOM.id())
            picker.show(fragment.fragmentManager!!, LETTER_REMINDER_CUSTOM_DLG)
        }
    }

    override fun showReminderDialog() {
        LetterReminderDialog.newInstance().apply {
            setTargetFragmentWithCode(fragment, RequestCode.LETTER_REMINDER)
            // Requires an attached fragment, because the fragment manager is dereferenced with !!.
            show(fragment.fragmentManager!!, LETTER_REMINDER_DLG)
        }
    }

    private fun findPlateLayout(): View? = fragment.headerContainer.findViewById(R.id.letter_reminder_plate_layout)
    private fun findTimeLabel(parent: View) = parent.findViewById<TextView>(R.id.reminder_time_label)
    private fun findIconView(parent: View) = parent.findViewById<ImageView>(R.id.reminder_icon)
    private fun findCancelButton(parent: View) = parent.findViewById<View>(R.id.reminder_cancel_btn)

    /**
     * Inflated without attaching and then added through addHeaderView, so the header container
     * gets it exactly once.
     */
    private fun inflatePlate() = activityInflater()
            ?.inflate(R.layout.letter_reminder_plate, fragment.headerContainer, false)
            ?.also { fragment.addHeaderView(it) }

    private fun activityInflater() = fragment.activity?.layoutInflater

    private fun ImageView.applyIconState(isOutdated: Boolean) {
        // mutate gives this icon its own drawable state, so tinting does not change other users of
        // the same resource.
        VectorDrawableCompat.create(fragment.resources, R.drawable.ic_reminder, null)
                ?.mutate()
                ?.let {
                    if (isOutdated) {
                        tag = REMIND_DISABLED
                        it.setColor(ru.pelraro.ui.R.color.icon_secondary.toColor())
                    } else {
                        tag = REMIND_ENABLED
                        it.setColor(R.color.notify.toColor())
                    }
                    setImageDrawable(it)
                }
    }

    private fun TextView.setDate(needShowYear: Boolean, isOutdated: Boolean, time: Long) {
        // The tag keeps the raw reminder time in millis alongside the formatted text.
        tag = time
        // Both lists run from the longest format to the shortest, and every variant is handed to
        // RemindDateAdjustSpan in that order.
        val patterns = if (needShowYear) withYearPatterns else prefixPatterns
        val res = patterns.map {
            // For example, a weekday pattern (needPreposition true) on an outdated reminder gets
            // was_reminded_in. A pattern without a preposition on an upcoming one gets remind. The
            // trailing space separates the label from the date.
            val prefix = "${context.getString(it.needPreposition.remindLabelRes(isOutdated))} "
            RemindDateAdjustSpan.ShowRes(prefix, TimeUtils.formatDate(it.pattern, time))
        }
        val color = ru.pelraro.ui.R.color.text_secondary.toColor()
        val span = RemindDateAdjustSpan(context, res, color)
        // The text is a single space whose span covers index 0 to 1, so the span supplies all the
        // visible content.
        text = SpannableStringBuilder(" ").also { it.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        setOnClickListener(::onPlateTimeClick)
    }

    /**
     * Picks one of four labels: outdated or upcoming, with or without a preposition.
     */
    private fun Boolean.remindLabelRes(isOutdated: Boolean) =
            if (isOutdated) {
                if (this) R.string.was_reminded_in else R.string.was_reminded
            } else {
                if (this) R.string.remind_in else R.string.remind
            }

    private fun Drawable.setColor(@ColorInt color: Int) {
        Colorizer.colorize(this, color)
    }

    private fun onPlateTimeClick(view: View) {
        presenter.onPlateTimeClicked()
    }

    private fun onPlateCloseClick(view: View) {
        presenter.onPlateCloseClicked()
    }

    /**
     * Throws if the fragment has lost its activity, because the activity is dereferenced with !!.
     */
    private fun @receiver:ColorRes Int.toColor() = ContextCompat.getColor(fragment.activity!!, this)

    /**
     * Full-date variants used when the year is shown; none of them takes a preposition.
     */
    private val withYearPatterns = sequenceOf(
            "d MMMM yyyy, HH:mm",
            "d MMM yyyy, HH:mm",
            "d MMM yy, HH:mm",
            "d.MM.yy, HH:mm"
    ).map { PrefixAndPatternData(false, it) }

    /**
     * Only the weekday variant takes the prepositional label.
     */
    private val prefixPatterns = sequenceOf(
            PrefixAndPatternData(pattern = "EE, d MMMM, HH:mm", needPreposition = true),
            PrefixAndPatternData(pattern = "d MMMM, HH:mm", needPreposition = false),
            PrefixAndPatternData(pattern = "d MMM, HH:mm", needPreposition = false)
    )

    private data class PrefixAndPatternData(val needPreposition: Boolean, val pattern: String)

    companion object {
        // Tag values set on the icon to record which state it currently shows.
        private const val REMIND_ENABLED = "remind_enabled"
        private const val REMIND_DISABLED = "remind_disabled"
        private const val LETTER_REMINDER_CUSTOM_DLG = "LETTER_REMINDER_CUSTOM_DLG"
        private const val LETTER_REMINDER_DLG = "LETTER_REMINDER_DLG"
    }
}
