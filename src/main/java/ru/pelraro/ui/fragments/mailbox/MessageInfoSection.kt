/*
 * Binds a message's header views (read, flag and pin toggles, share button, subject and date) to a
 * MessageInfoViewModel. Clicks on the toggles and the share button are sent to the view model as
 * events. The view model's state is collected to set checked, enabled and visible flags and the
 * texts, and its effects are collected through the resumed-lifecycle collector. The
 * ShowSharePromoBubble effect opens a prebuilt popup anchored to the share button unless the pager
 * is scrolling. All views are looked up in the init block, so the section must be created after
 * the layout exists and while the fragment is attached.
 */
package ru.pelraro.ui.fragments.mailbox

import android.text.format.DateUtils
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.dependencies.BaseModuleEntryPoint
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycleResumed
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MessageInfoViewModel
import ru.pelraro.ui.popup.MessageInfoPopup
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.utils.getAdjustedColor
import ru.pelraro.ui.utils.getThemeColor
import ru.pelraro.uikit.view.CheckableImageView
import ru.pelraro.util.DateFormat
import ru.pelraro.util.log.Logger

class MessageInfoSection(private val fragment: Fragment,
                         private val rootView: View,
                         private val viewModel: MessageInfoViewModel,
                         private val viewPagerInfoProvider: ViewPagerInfoProvider,
                         logger: Logger) {
    /**
     * Child logger tagged with this class's name.
     */
    private val logger = logger.createLogger("MessageInfoSection")

    private val readIcon: CheckableImageView
    private val flagIcon: CheckableImageView
    private val pinIcon: CheckableImageView
    private val shareButton: ImageButton
    private val subjectView: TextView
    private val dateView: TextView
    private val sharePopup: MessageInfoPopup

    companion object

    interface ViewPagerInfoProvider {
        fun isPagerScrolling(): Boolean
    }

    init {
        // Every view below is found inside this group, so their ids must sit within
        // message_info_layout.
        val rootViewGroup = rootView.findViewById<View>(R.id.message_info_layout)
        val provider = DrawableProvider
        val context = fragment.requireContext()

        readIcon = rootViewGroup.findViewById<CheckableImageView>(R.id.mailbox_mailmessage_content_readed)
            .apply {
                setImageDrawable(provider.getUnreadDrawable(context))
                // With these ids, a checked (unread) icon is announced with acs_mark_as_read, and
                // an unchecked one with acs_mark_as_unread.
                markAsCheckbox(R.string.acs_mark_as_unread, R.string.acs_mark_as_read)
                setOnClickListener { viewModel.eventHandler(MessageInfoViewModel.Event.ReadClicked) }
            }

        flagIcon = rootViewGroup.findViewById<CheckableImageView>(R.id.mailbox_mailmessage_content_flagged)
            .apply {
                setImageDrawable(provider.getFlagDrawable(context))
                // Without text ids, the flag only gets the checkbox role and checked state, and
                // its description is left as it is.
                markAsCheckbox()
                setOnClickListener { viewModel.eventHandler(MessageInfoViewModel.Event.FlagClicked) }
            }

        pinIcon = rootViewGroup.findViewById<CheckableImageView>(R.id.mailbox_mailmessage_content_pinned)
            .apply {
                setImageDrawable(provider.getPinDrawable(context))
                markAsCheckbox(R.string.acs_mark_as_unpinned, R.string.acs_mark_as_pinned)
                setOnClickListener { viewModel.eventHandler(MessageInfoViewModel.Event.PinClicked) }
            }

        shareButton = rootViewGroup.findViewById<ImageButton>(R.id.mailbox_mailmessage_content_share)
            .apply {
                setOnClickListener { viewModel.eventHandler(MessageInfoViewModel.Event.ShareClicked) }
            }

        subjectView = rootViewGroup.findViewById(R.id.mailbox_mailmessage_content_theme)
        dateView = rootViewGroup.findViewById(R.id.mailbox_mailmessage_content_date)

        // Null states are skipped, and effects go through the resumed-lifecycle collector instead
        // of the general one.
        fragment.collectOnFragmentLifecycle(viewModel.state) { it?.let(::applyState) }
        fragment.collectOnFragmentLifecycleResumed(viewModel.effects, ::handleEffect)

        val bgColor = getThemeColor(fragment.requireActivity(), R.attr.mailAppColorSweetGreenBackground)
        val textColor = getThemeColor(fragment.requireActivity(), R.attr.mailAppColorGreenAccentThemed)
        val verticalOffset = getAdjustedColor(-4, fragment.requireActivity())
        val bubbleText = fragment.requireActivity().getString(R.string.share_mail_popup_message)
        val analytics = BaseModuleEntryPoint.getMailAnalyticsKt(context)
        // The popup is built once here and reused for every promo effect; it has no close cross
        // and passes touches through.
        sharePopup = MessageInfoPopup.Builder(bubbleText)
            .setBgColor(bgColor)
            .setTextColor(textColor)
            .setVerticalOffset(verticalOffset)
            .setShowCross(false)
            .setDeliverTouches(true)
            .setAnalytics(SharePopupAnalytics(analytics))
            .build(fragment.requireActivity())
    }

    private fun applyState(state: MessageInfoViewModel.State) {
        with(state) {
            readIcon.isChecked = isUnreadChecked
            readIcon.isEnabled = isUnreadEnabled

            pinIcon.isChecked = isPinChecked
            pinIcon.isEnabled = isPinEnabled
            pinIcon.isVisible = isPinVisible

            flagIcon.isChecked = isFlagChecked
            // The flag stays enabled if either flag is set, but it only toggles itself and is
            // drawn at full alpha when clickable; for example, enabled but not clickable gives an
            // enabled icon that does not auto-toggle, drawn at alpha 123.
            flagIcon.isEnabled = isFlagEnabled || isFlagClickable
            flagIcon.isAutoToggleOnClick = isFlagClickable
            flagIcon.imageAlpha = if (isFlagClickable) 255 else 123

            shareButton.isVisible = isShareEnabled

            bindSubject(subject)
            bindDate(time)
        }
    }

    /**
     * A null subject and an empty string both fall back to the empty-subject placeholder text.
     */
    private fun subjectOrPlaceholder(originalSubject: String?) =
        if (originalSubject.isNullOrEmpty()) fragment.getString(R.string.mailbox_mailmessage_empty_subject)
        else originalSubject

    private fun handleEffect(effect: MessageInfoViewModel.Effect) {
        // Every other effect is ignored here.
        if (effect == MessageInfoViewModel.Effect.ShowSharePromoBubble) {
            showSharePromoBubble()
        }
    }

    // Announces a checkable view as a checkbox; with text ids, its description follows the checked state
    private fun View.markAsCheckbox(
        @StringRes checkedTextId: Int? = null,
        @StringRes uncheckedTextId: Int? = null
    ) {
        if (this is Checkable) {
            // The delegate fills in the node each time accessibility asks, so the announced state
            // and description follow the current checked value.
            AccessibilityUtils.setAccessibilityDelegateCompat(this, setClassName = { host: View?, info: AccessibilityNodeInfoCompat? ->
                if (info != null) {
                    if (checkedTextId != null && uncheckedTextId != null) {
                        // With no host view, the node keeps whatever was set before.
                        val view = host ?: return@setAccessibilityDelegateCompat
                        val isChecked = (view as Checkable).isChecked
                        info.className = CheckBox::class.java.name
                        info.isChecked = isChecked
                        info.isCheckable = true
                        info.contentDescription =
                            view.context.getString(if (isChecked) uncheckedTextId else checkedTextId)
                    } else {
                        AccessibilityUtils.setCheckBoxRole(info)
                        info.isChecked = (host as Checkable).isChecked
                        info.isCheckable = true
                    }
                }
            })
        }
    }

    private fun bindDate(time: Long) {
        val context = fragment.requireContext().applicationContext
        val dateText = DateFormat.getInstance().formatTimestamp(time, context)
        dateView.text = dateText
        // The long-press copies exactly the formatted text shown, not the raw timestamp.
        dateView.setOnLongClickListener(CopyToClipboardListener(R.string.clipboard_label_date, dateText))

        // When accessibility is off, the content description is not rebuilt and keeps its earlier
        // value.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            // A zero time leaves both parts empty, so the description reduces to the date and time
            // labels separated by spaces.
            val formatDateForAcs = if (time != 0L) DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR) else ""
            val formatTimeForAcs = if (time != 0L) DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME) else ""
            dateView.contentDescription =
                fragment.getString(R.string.acs_date) + " " + formatDateForAcs + " " + fragment.getString(R.string.acs_time) + " " + formatTimeForAcs
        }
    }

    private fun bindSubject(originalSubject: String?) {
        val subject = subjectOrPlaceholder(originalSubject)
        subjectView.text = subject
        subjectView.setOnLongClickListener(CopyToClipboardListener(R.string.clipboard_label_subject, subject))
        // The subject is appended directly to the label with no separator.
        subjectView.contentDescription = fragment.getString(R.string.acs_subject) + subject
    }

    private fun showSharePromoBubble() {
        // A scroll in progress drops the promo, and SharePromoBubbleShowed is not sent.
        if (viewPagerInfoProvider.isPagerScrolling()) {
            logger.w("Tried to show promo, but view pager was being scrolled")
            return
        }
        sharePopup.showAt(shareButton, MessageInfoPopup.Align.BOTTOM_END)
        // The shown event is reported only after showAt has been called.
        viewModel.eventHandler(MessageInfoViewModel.Event.SharePromoBubbleShowed)
    }

    fun dismissPopup() {
        // dismiss is only called while the popup is showing, so calling dismissPopup at any time
        // does nothing when it is hidden.
        if (sharePopup.isShowing) {
            sharePopup.dismiss()
        }
    }
}
