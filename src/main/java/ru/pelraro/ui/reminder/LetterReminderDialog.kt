/*
 * Shows a cancellable list of reminder periods and returns the chosen one to the caller as a
 * result intent. onCreate builds the presenter from the configured day-part hours, and
 * onCreateDialog creates the adapter before calling presenter.onShow, so the presenter's
 * showPeriods call has a list to fill. A tapped row goes to the presenter, which calls
 * showSelectedPeriod back; that closes the dialog and sends the period's time plus a custom flag.
 * Cancel, dismiss and config-change paths are all reported to the presenter.
 */
package ru.pelraro.ui.reminder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import com.vk.qr.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenterImpl
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.TimeUtils

class LetterReminderDialog : ResultReceiverDialog(), LetterReminderDialogPresenter.View {

    private var presenter: LetterReminderDialogPresenter? = null
    private var adapter: SectionedListAdapter? = null

    override fun showPeriods(periods: List<RemindPeriod>) {
        val context = context ?: return
        // Returns without doing anything when the fragment is detached. Each call appends a new
        // section, so repeated calls stack duplicate lists.
        adapter?.addSection(SectionedListAdapter.Section(RemindPeriodSection(context, periods)))
    }

    override fun showSelectedPeriod(period: RemindPeriod) {
        // Dismissal allows state loss, so selecting a period still closes the dialog after
        // onSaveInstanceState has run.
        dismissAllowingStateLoss()
        sendResultIntent(Activity.RESULT_OK, buildResultIntent(period))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configRepository = ConfigurationRepository.from(context)
        val config = configRepository.configuration.reminderConfig
        // The day-part start hours, minute step and default custom offset all come from the remote
        // reminder configuration.
        val periodsProvider = ReminderPeriodsProvider(config.morningStartHour, config.afternoonStartHour,
                config.eveningStartHour, config.diffInMinutes, config.defaultCustomOffset)
        val timeProvider = TimeUtils.Time()
        presenter = LetterReminderDialogPresenterImpl(this, timeProvider, periodsProvider,
                ReminderAnalyticsImpl(requireContext(), null))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter?.onCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter must be assigned here, before presenter.onShow below; otherwise showPeriods
        // finds a null adapter and adds nothing.
        adapter = RemindPeriodAdapter(context)
        val builder = AlertDialog.Builder(activity, com.my.mail.R.style.SelectCategoryDialog)
                .setCustomView(LayoutInflater.from(context).inflate(com.my.mail.R.layout.select_remind_period_title, null))
                .setAdapter(adapter, null)
                .setCancelable(true)
                .setPositiveButton(R.string.cancel) { _, _ -> presenter?.onCancelled() }
        presenter?.onShow()
        val itemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val listAdapter = adapter?: return@OnItemClickListener
            presenter?.onPeriodSelected(listAdapter.getItem(i) as RemindPeriod)
        }
        val alertDialog = builder.create()
        with(alertDialog.listView) {
            // The list's divider is removed because the adapter draws its own divider rows as
            // section headers.
            divider = null
            selector = ColorDrawable(Color.TRANSPARENT)
            onItemClickListener = itemClickListener
        }
        return alertDialog.dialog
    }

    override fun onDismissWithoutResult() {
        presenter?.onDismiss()
    }

    override fun onCancelAfterConfigChange() {
        presenter?.onDismiss()
    }

    private fun buildResultIntent(period: RemindPeriod): Intent {
        val intent = Intent()
        intent.putExtra(EXTRA_TIME, period.time)
        // The custom flag is true only for the ANOTHER type, which lets the receiver tell when to
        // open a custom date and time picker.
        intent.putExtra(EXTRA_CUSTOM, period.type == RemindPeriod.Type.ANOTHER)
        return intent
    }

    companion object {

        private const val EXTRA_TIME = "extra_remind_time"
        private const val EXTRA_CUSTOM = "extra_custom"

        fun newInstance(): LetterReminderDialog {
            val dialog = LetterReminderDialog()
            val args = Bundle()
            // The cancel-after-config-change flag is written before the bundle becomes the
            // arguments, so it is kept with them (onCancelAfterConfigChange reads it).
            dialog.putCancelAfterConfigChange(args)
            dialog.arguments = args
            return dialog
        }
    }
}
