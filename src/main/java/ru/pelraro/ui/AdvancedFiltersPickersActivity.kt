/*
 * Hosts one picker dialog and hands the user's choice back to whoever launched it. A caller builds
 * an intent with one of the create*Intent factories, and the intent's action decides in onCreate
 * whether a date-period, folder, label or transaction-category dialog is shown. Each dialog is
 * added to the back stack, and a back-stack listener closes the activity once that stack is empty.
 * A choice arrives through onDatesSelected or onDialogResult and goes out through
 * finishWithResult. It goes to a ResultReceiver if the intent carried one, and otherwise to the
 * activity result. The static getters read the chosen values back from either form.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.ui.fragments.mailbox.TransactionCategoryDialog
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsInteractor
import ru.pelraro.uikit.dialog.DatePeriodPickerDialog

@AndroidEntryPoint
class AdvancedFiltersPickersActivity : Hilt_AdvancedFiltersPickersActivity(), DatePeriodPickerDialog.DatePickerResultHandler {

    /**
     * The ACTION_* values pick the dialog. Most EXTRA_* keys serve both the request and the
     * result: EXTRA_BEGIN_DATE carries the preselected start into the date picker and the chosen
     * start back out.
     */
    companion object {
        private const val ACTION_TRANSACTION_PICKER = "action_transaction_picker"
        private const val ACTION_DATE_PICKER = "action_date_picker"
        private const val ACTION_FOLDER_PICKER = "action_folder_picker"
        private const val ACTION_LABEL_PICKER = "action_label_picker"

        private const val EXTRA_TRANSACTION_CATEGORY = "extra_transaction_category"
        private const val EXTRA_TRANSACTION_CATEGORY_NAME = "extra_transaction_category_name"
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_FOLDER = "extra_folder"
        private const val EXTRA_FOLDER_NAME = "extra_folder_name"
        private const val EXTRA_RESULT_RECEIVER = "extra_result_receiver"

        private fun createIntent(context: Context) = Intent(context, AdvancedFiltersPickersActivity::class.java)

        /**
         * Each Intent overload reads the intent's extras through its Bundle overload and gives
         * null when the intent has no extras. The Bundle overloads fit the bundle a ResultReceiver
         * gets, and the Intent overloads fit an activity-result intent.
         */
        fun getBeginDate(intent: Intent): Date? = intent.extras?.let(::getBeginDate)

        fun getBeginDate(bundle: Bundle): Date? = getDate(bundle, EXTRA_BEGIN_DATE)

        fun getEndDate(intent: Intent): Date? = intent.extras?.let(::getEndDate)

        fun getEndDate(bundle: Bundle): Date? = getDate(bundle, EXTRA_END_DATE)

        fun getFolder(intent: Intent): MailBoxFolder? = intent.extras?.let(::getFolder)

        fun getFolder(bundle: Bundle): MailBoxFolder? = bundle.getParcelable(EXTRA_FOLDER)

        fun getFolderName(bundle: Bundle): String? = bundle.getString(EXTRA_FOLDER_NAME)

        fun getTransactionCategory(intent: Intent): MailItemTransactionCategory? = intent.extras?.let(::getTransactionCategory)

        fun getTransactionCategory(bundle: Bundle): MailItemTransactionCategory? = bundle.getSerializable(EXTRA_TRANSACTION_CATEGORY) as MailItemTransactionCategory?

        fun getTransactionCategoryName(bundle: Bundle): String? = bundle.getString(EXTRA_TRANSACTION_CATEGORY_NAME)

        /**
         * A missing key gives null. A value of another type under the key makes the cast throw.
         */
        private fun getDate(bundle: Bundle, key: String): Date? = bundle.getSerializable(key) as Date?

        fun createDatePickerIntent(context: Context,
                                   selectedBeginDate: Date?,
                                   selectedEndDate: Date?,
                                   receiver: ResultReceiver?): Intent =
                createIntent(context).apply {
                    // Date is Serializable, so a null or non-null date is stored under its key
                    // either way.
                    action = ACTION_DATE_PICKER
                    putExtra(EXTRA_BEGIN_DATE, selectedBeginDate)
                    putExtra(EXTRA_END_DATE, selectedEndDate)
                    // Without a receiver, finishWithResult falls back to setResult, so the caller
                    // must then wait for an activity result.
                    receiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
                }

        fun createFolderPickerIntent(context: Context,
                                     receiver: ResultReceiver?): Intent =
                createIntent(context).apply {
                    // The folder and label pickers need no preselection, so only the receiver is
                    // passed along.
                    action = ACTION_FOLDER_PICKER
                    receiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
                }

        fun createLabelPickerIntent(context: Context,
                                    receiver: ResultReceiver?): Intent =
                createIntent(context).apply {
                    action = ACTION_LABEL_PICKER
                    receiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
                }

        fun createTransactionPickerIntent(context: Context,
                                          selectedTransactionCategory: MailItemTransactionCategory?,
                                          receiver: ResultReceiver?): Intent =
                createIntent(context).apply {
                    action = ACTION_TRANSACTION_PICKER
                    putExtra(EXTRA_TRANSACTION_CATEGORY, selectedTransactionCategory)
                    receiver?.let { putExtra(EXTRA_RESULT_RECEIVER, it) }
                }
    }

    /**
     * A recreated instance pops its restored dialogs and then shows a fresh one for the same
     * action.
     */
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)

        // Drop picker dialogs restored from a previous instance
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        // The listener is added only after the restored entries are popped, so clearing them does
        // not finish the activity. Every picker is shown through addToBackStack, so dismissing it
        // drops the count to 0 and closes the activity, with or without a result.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }
        // The intent action selects the dialog. Any other action shows none.
        when (intent.action) {
            ACTION_DATE_PICKER -> requestDatePickerDialog()
            ACTION_FOLDER_PICKER -> requestFolderPickerDialog()
            ACTION_LABEL_PICKER -> requestLabelPickerDialog()
            ACTION_TRANSACTION_PICKER -> requestTransactionCategoryDialog()
        }
    }

    /**
     * Either bound may be null, and both are returned exactly as the date picker reports them.
     */
    override fun onDatesSelected(from: Date?,
                                 to: Date?) {
        finishWithResult(Intent().apply {
            putExtra(EXTRA_BEGIN_DATE, from)
            putExtra(EXTRA_END_DATE, to)
        })
    }

    /**
     * Only RESULT_OK from the three advanced-search request codes ends the picker here. Every
     * other combination goes to the superclass.
     */
    override fun onDialogResult(requestCode: RequestCode?,
                                resultCode: Int,
                                data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS,
                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY -> {
                    // Both request codes read the same "selected_category" extra. The display name
                    // is the category's transaction title; a null category gives a
                    // null name.
                    val category = data?.getSerializableExtra("selected_category") as MailItemTransactionCategory?
                    finishWithResult(Intent().apply {
                        putExtra(EXTRA_TRANSACTION_CATEGORY, category)
                        putExtra(EXTRA_TRANSACTION_CATEGORY_NAME, category?.toTransactionInfo()?.title)
                    })
                }

                RequestCode.ADVANCED_SEARCH_FOLDER -> {
                    // A null intent or a missing extra both give -1L, which is handed to getFolder
                    // unchanged.
                    val folderId = data?.getLongExtra("folder_id", -1L) ?: -1L
                    val folder = commonDataManager.foldersManager.getFolder(AccessCallBackHolder(accessibilityErrorDelegate, null), folderId)
                    finishWithResult(Intent().apply {
                        // The folder is stored as a Parcelable so that getFolder(bundle) can read
                        // it back with getParcelable. Its display name is resolved with this
                        // activity as the context.
                        putExtra(EXTRA_FOLDER, folder as Parcelable)
                        putExtra(EXTRA_FOLDER_NAME, folder.getName(this@AdvancedFiltersPickersActivity))
                    })
                }

                else -> super.onDialogResult(requestCode, resultCode, data)
            }

            else -> super.onDialogResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only one channel is used. With a receiver, only data.extras are sent, and without one the
     * whole intent becomes the activity result. The activity finishes in both cases.
     */
    private fun finishWithResult(data: Intent) {
        val receiver = intent.getParcelableExtra<ResultReceiver?>(EXTRA_RESULT_RECEIVER)
        receiver?.send(Activity.RESULT_OK, data.extras) ?: setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The calendar opens on today's date, and the preselected bounds come from the launching
     * intent.
     */
    private fun requestDatePickerDialog() {
        val datePicker = DatePeriodPickerDialog().apply {
            setCalendarDate(Date())
            setSelectedDates(getBeginDate(intent), getEndDate(intent))
        }
        val configBundle = Bundle().apply {
            // The week start follows the default locale's Calendar.
            putInt("startDayOfWeek", Calendar.getInstance().firstDayOfWeek)
            putInt("themeResource", com.my.mail.R.style.CaldroidMailApp)
            putBoolean("squareTextViewCell", false)
        }
        datePicker.arguments = configBundle
        // Adding the dialog to the back stack lets the back-stack listener finish the activity
        // when it is dismissed.
        supportFragmentManager.beginTransaction().addToBackStack(null).let { transaction ->
            datePicker.show(transaction, "date_picker_dialog")
        }
    }

    private fun requestLabelPickerDialog() {
        val labelPicker = CategoriesAndLabelsDialog.newInstance()
        // This request code leads to the same onDialogResult branch as the transaction category,
        // so a label pick is returned as a MailItemTransactionCategory.
        labelPicker.requestCode = RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS
        supportFragmentManager.beginTransaction().addToBackStack(null).let { transaction ->
            labelPicker.show(transaction, "label_picker_dialog")
        }
    }

    private fun requestFolderPickerDialog() {
        val obtainer = InteractorObtainers.forActivity(this)
        // BaseMailActivity hands over its access presenter's accessor, which is never null.
        val interactorAccessor = this.interactorAccessor!!
        // The lambda supplies a new SearchMailsInteractor whenever the obtainer has to create one
        // for this activity.
        val interactor = obtainer.get(SearchMailsInteractor::class.java) {
            SearchMailsInteractor(interactorAccessor, commonDataManager)
        }
        // The observer is registered before requestFolders is called, and each folder list it
        // receives opens the chooser.
        interactor.foldersChannel.observe(::showFoldersChooser)
        interactor.requestFolders()
    }

    private fun requestTransactionCategoryDialog() {
        // The category that is already chosen comes from the launching intent and may be null.
        val transactionCategory = getTransactionCategory(intent)
        val transactionCategoryDialog = TransactionCategoryDialog.newInstance(transactionCategory)
        transactionCategoryDialog.requestCode = RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY
        supportFragmentManager.beginTransaction().addToBackStack(null).let { transaction ->
            transactionCategoryDialog.show(transaction, "transaction_picker_dialog")
        }
    }

    private fun showFoldersChooser(folders: List<MailBoxFolder>) {
        // The ids of access-restricted folders are spread into the dialog's vararg parameter. An
        // empty list gives an empty array.
        val restrictedFolders = folders.filter { it.isAccessRestricted }.map(MailBoxFolder::getId).toLongArray()
        FoldersDialog.createDialog(commonDataManager.mailboxContext.profile.login, R.string.advanced_search_folder, *restrictedFolders).apply {
            requestCode = RequestCode.ADVANCED_SEARCH_FOLDER
        }.let { foldersDialog ->
            supportFragmentManager.beginTransaction().addToBackStack(null).let { transaction ->
                foldersDialog.show(transaction, "folder_picker_dialog")
            }
        }
    }
}
