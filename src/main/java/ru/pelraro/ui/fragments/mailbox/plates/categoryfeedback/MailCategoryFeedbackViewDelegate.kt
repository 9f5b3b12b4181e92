/*
 * Decides whether a category-feedback plate should appear for the open message, builds and
 * attaches that plate, and passes Yes, No and Don't-know taps to the view model and analytics. The
 * host calls shouldShowPlate to check remote config, plate id, the once-per-day preference, header
 * newness and a known category. It then calls showFeedbackPlate to fill the title and buttons and
 * mark the plate pending. The view model calls back through setPlateVisible and renderState to
 * attach or detach the single lazily inflated view, show the send result and lock the buttons
 * while a request is in progress. Message data and header info are read from the
 * CategoryFeedbackOwner on each call.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel.ConfirmAction
import ru.pelraro.util.log.Log

class MailCategoryFeedbackViewDelegate(
    private val activity: FragmentActivity,
    private val prefs: SharedPreferences,
    private val analytics: MailAppAnalytics,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val viewDelegateOwner: CategoryFeedbackOwner,
    viewModelObtainer: ViewModelObtainer,
    accessor: InteractorAccessInvoker
) : MailCategoryFeedbackViewModel.ViewDelegate {

    private val log: Log = Log.getLog("MailCategoryFeedbackViewDelegate")

    private val config = ConfigurationRepository.from(activity).configuration.categoryFeedbackConfig

    /**
     * Passes this delegate as the callback target and wraps the accessor in Params, which the view
     * model's onDataInitialized attaches to its interactor.
     */
    private val viewModel: MailCategoryFeedbackViewModel = viewModelObtainer.obtainWithData(
        MailCategoryFeedbackViewModel::class.java,
        this,
        MailCategoryFeedbackViewModel.Params(accessor)
    )
    /**
     * Inflated once on first use with no parent, so showPlate, renderState and the owner's add and
     * remove calls all work on the same instance.
     */
    private val view: View by lazy {
        View.inflate(activity, R.layout.mail_view_category_feedback_plate, null)
    }

    private val categoriesMetaExtractor = CategoriesMetaExtractor("_")

    /**
     * Requires an exact match against the lowercase enum names, so "news" passes while "News" or
     * null is rejected, even though parseCategory itself ignores case.
     */
    private fun isKnownCategory(category: String?): Boolean {
        return !category.isNullOrEmpty() && categoryNames.contains(category)
    }

    /**
     * True when the stored last-shown time is under 24 hours old: 23 hours ago gives true, 25
     * hours ago gives false, and a missing key reads as 0, which counts as long ago.
     */
    private fun wasShownRecently(): Boolean {
        val lastShownDate = prefs.getLong("mail_category_feedback_last_shown_date", 0)
        val currentDate = System.currentTimeMillis()
        return currentDate - lastShownDate < TimeUnit.DAYS.toMillis(1)
    }

    // Unknown category names yield null instead of throwing
    private fun String.parseCategory(): Category? {
        return try {
            // Uppercasing with Locale.ROOT keeps the enum lookup independent of the device locale.
            Category.valueOf(uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * A null category, or one outside the enum, yields null, which makes showFeedbackPlate return
     * without showing anything.
     */
    private fun MailMessageContent.getCategoryNameResId(): Int? {
        val userFeedbackCategory = userFeedbackCategory ?: return null
        return when (userFeedbackCategory.parseCategory()) {
            Category.FINANCE -> R.string.category_feedback_name_finance
            Category.REGISTRATION -> R.string.category_feedback_name_registration
            Category.TRAVEL -> R.string.category_feedback_name_travel
            Category.FEES -> R.string.category_feedback_name_fees
            Category.ORDER -> R.string.category_feedback_name_order
            Category.SOCIAL -> R.string.category_feedback_name_social
            Category.EVENT -> R.string.category_feedback_name_event
            Category.NEWS -> R.string.category_feedback_name_news
            Category.NEWSLETTER -> R.string.category_feedback_name_newsletter
            null -> null
        }
    }

    private fun getPlateView(): View {
        return view
    }

    /**
     * Plain substring test: a blank category never matches, and "news" matches any meta string
     * that contains it, including inside "newsletter".
     */
    private fun matchesAntispam(category: String, categoryAntispam: String): Boolean {
        return !category.isBlank() && categoryAntispam.contains(category)
    }

    private fun sendConfirmAction(feedback: ConfirmAction, messageContent: MailMessageContent) {
        viewModel.sendConfirmation(feedback, messageContent.userFeedbackCategory, messageContent.id)
    }

    /**
     * Bolds the first occurrence of the category name inside the formatted title, then rebinds
     * every button, so the handlers always use the latest message content.
     */
    private fun showPlate(@StringRes categoryResId: Int, messageContent: MailMessageContent) {
        val categoryName = activity.resources.getString(categoryResId)
        val plateTitleText: String = activity.resources.getString(R.string.category_feedback_title_text, categoryName)
        val start: Int = plateTitleText.indexOf(categoryName)
        val end: Int = start + categoryName.length
        val styledCategoryName: Spannable = SpannableStringBuilder(plateTitleText).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val plateView: View = getPlateView()
        val plateText: TextView? = plateView.findViewById(R.id.plate_title) as TextView?
        plateText?.text = styledCategoryName
        plateView.findViewById<View>(R.id.plate_yes_button)?.setOnClickListener {
            onYesClicked(messageContent, it)
        }
        plateView.findViewById<View>(R.id.plate_no_button)?.setOnClickListener {
            onNoClicked(messageContent, it)
        }
        plateView.findViewById<View>(R.id.plate_dontknow_button)?.setOnClickListener {
            onDontKnowClicked(messageContent, it)
        }
    }

    /**
     * Reports the tapped button with the feedback category, the antispam categories parsed from
     * the raw meta, and whether the two match.
     */
    private fun trackPlateClick(clickValue: String, messageContent: MailMessageContent) {
        val antispamCategories = categoriesMetaExtractor.extractCategories(messageContent.rawCategoriesMeta)
        val userFeedbackCategory = messageContent.userFeedbackCategory
        analytics.onCategoryFeedbackPlateClicked(
            clickValue,
            userFeedbackCategory,
            antispamCategories,
            matchesAntispam(userFeedbackCategory, antispamCategories)
        )
    }

    private fun onYesClicked(messageContent: MailMessageContent, view: View) {
        sendConfirmAction(ConfirmAction.YES, messageContent)
        trackPlateClick(YES_BUTTON, messageContent)
    }

    private fun onNoClicked(messageContent: MailMessageContent, view: View) {
        sendConfirmAction(ConfirmAction.NO, messageContent)
        trackPlateClick(NO_BUTTON, messageContent)
    }

    /**
     * Sends nothing to the server; it only resets the interactor and clears its visible flag
     * through the view model.
     */
    private fun onDontKnowClicked(messageContent: MailMessageContent, view: View) {
        viewModel.reset()
        trackPlateClick(DONT_KNOW_BUTTON, messageContent)
    }

    /**
     * Attaches the plate only while feedback is unsent; every other call, including a visible
     * request after sending, detaches it.
     */
    override fun setPlateVisible(isVisible: Boolean) {
        if (isVisible && !viewModel.isFeedbackSent()) {
            plateViewOwner.addPlateView(getPlateView())
        } else {
            plateViewOwner.removeRedesignedPlate(getPlateView())
        }
    }

    /**
     * A present result is shown once as a message and then passed to clearPending; the three
     * buttons stay disabled while a request is in progress.
     */
    override fun renderState(viewState: MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState) {
        viewState.feedbackResult?.let { result ->
            when (result) {
                CategoryFeedbackResult.Error ->
                    viewDelegateOwner.showMessage(R.string.category_feedback_error)
                CategoryFeedbackResult.Success ->
                    viewDelegateOwner.showMessage(R.string.category_feedback_sent)
            }
            viewModel.clearPending()
        }
        with(getPlateView()) {
            val isEnabled = !viewState.isInProgress
            findViewById<View>(R.id.plate_yes_button)?.isEnabled = isEnabled
            findViewById<View>(R.id.plate_no_button)?.isEnabled = isEnabled
            findViewById<View>(R.id.plate_dontknow_button)?.isEnabled = isEnabled
        }
    }

    /**
     * Meant to run after shouldShowPlate, and rechecks only the plate id and category. It fills
     * the view even when feedback was already sent, but sets the pending visible flag only while
     * feedback is unsent.
     */
    fun showFeedbackPlate() {
        val messageContent = viewDelegateOwner.messageContent ?: return

        if (messageContent.userFeedbackPlate == USER_FEEDBACK_PLATE_ID) {
            val categoryNameResId = messageContent.getCategoryNameResId() ?: return

            showPlate(categoryNameResId, messageContent)
            val isFeedbackSent = viewModel.isFeedbackSent()
            if (!isFeedbackSent) {
                log.i("User Feedback Plate should be shown")
                viewModel.startPending()
                // The plateShown flag makes the shown event fire once per view model instance, not
                // on every call.
                if (!viewModel.isPlateShown()) {
                    val userFeedbackCategory = messageContent.userFeedbackCategory
                    val antispamCategories = categoriesMetaExtractor.extractCategories(messageContent.rawCategoriesMeta)
                    analytics.onCategoryFeedbackPlateShown(
                        userFeedbackCategory,
                        antispamCategories,
                        matchesAntispam(userFeedbackCategory, antispamCategories)
                    )
                    viewModel.setPlateShown(true)
                }
            }
        } else {
            log.d("Wrong User Feedback Plate")
        }
    }

    /**
     * Each failed check returns false, in this order: plate disabled or feedback sent, no message,
     * a plate id missing from the config or supported list, the once-per-day limit, then header
     * newness and a known category.
     */
    fun shouldShowPlate(): Boolean {
        if (!config.isPlateEnabled || viewModel.isFeedbackSent()) {
            return false
        }

        val messageContent = viewDelegateOwner.messageContent ?: return false
        if (messageContent.userFeedbackPlate !in config.enabledPlateIds ||
            messageContent.userFeedbackPlate !in supportedPlateIds
        ) {
            return false
        }

        if (config.isShowOnePerDay && wasShownRecently()) {
            return false
        }

        // When the view model reports no header info, newness is read from the owner and stored.
        // If the owner has no header yet, the method returns false without storing anything, so a
        // later call can try again.
        val isNewHeader = if (!viewModel.hasHeaderInfo()) {
            val headerInfo = viewDelegateOwner.headerInfo ?: return false
            viewModel.setHeaderNew(headerInfo.isNew)
            headerInfo.isNew
        } else {
            viewModel.isNewHeader()
        }

        val isKnownCategory = isKnownCategory(messageContent.userFeedbackCategory)
        return if (isKnownCategory && isNewHeader) {
            log.d("User Feedback Plate can be shown")
            true
        } else {
            false
        }
    }

    fun hidePlate() {
        plateViewOwner.removeRedesignedPlate(getPlateView())
    }

    /**
     * Host that supplies the current message and header, either of which may be null, and displays
     * the result messages.
     */
    interface CategoryFeedbackOwner {
        val headerInfo: HeaderInfo?
        fun showMessage(@StringRes messageId: Int)
        val messageContent: MailMessageContent?

    }

    companion object {
        /**
         * Only plate id 1 is handled, and it must also be in the configured enabled ids.
         */
        private const val USER_FEEDBACK_PLATE_ID = 1

        private val supportedPlateIds: Array<Int> = arrayOf(
            USER_FEEDBACK_PLATE_ID
        )

        private const val YES_BUTTON = "yes"
        private const val NO_BUTTON = "no"
        private const val DONT_KNOW_BUTTON = "dont_know"

        /**
         * Lowercase enum names, such as "finance" for FINANCE, which isKnownCategory uses to
         * accept a category string.
         */
        private val categoryNames: List<String> = Category.values().map { it.name.lowercase() }

        private enum class Category {
            ORDER,
            TRAVEL,
            FINANCE,
            REGISTRATION,
            EVENT,
            FEES,
            SOCIAL,
            NEWS,
            NEWSLETTER
        }
    }

}
