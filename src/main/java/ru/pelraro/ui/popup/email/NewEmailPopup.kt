/*
 * Shows a popup window holding a scrollable column of recent contacts, optional quick actions and
 * a final write-email row, and turns touches and clicks into presenter calls. setup hands the
 * anchor, offset and bottom bar to the base window and tells the presenter whether the popup was
 * showing in saved state. The presenter then drives the popup back through show, updateContacts
 * and the open methods. Both scrollToBottom and updateContacts assume the ScrollView is the first
 * child of the first child of contentView. After a content swap, a one-shot layout listener
 * repositions the window against the bottom bar.
 */
package ru.pelraro.ui.popup.email

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.viewRect

class NewEmailPopup(
    private val fragmentActivity: FragmentActivity,
    presenterFactory: PresenterFactory,
    private val onShown: ((fadeAnimationApplied: Boolean) -> Unit)?,
    private val onDismissed: ((withAnimation: Boolean) -> Unit)?,
    ownerDelegate: PopupOwnerDelegate,
    private val snackbarUpdater: SnackbarUpdater,
) : CustomPopupWindow(fragmentActivity),
    NewEmailPopupPresenter.View,
    PopupOwnerListener {

    /**
     * Property initializers and init blocks run in declaration order, so this registration happens
     * before presenter and configurationRepository are assigned.
     */
    init {
        ownerDelegate.addListener(this)
    }

    private val presenter: NewEmailPopupPresenter = presenterFactory.createNewEmailPopupPresenter(this)

    private val configurationRepository = ConfigurationRepository.from(context)

    override fun onPresenterDetached() {
        presenter.onPresenterClosed()
    }

    override fun onOutsideTouch() {
        presenter.onCancel(PopupContract.CancelWay.FADE_CLICKED)
    }

    override fun onInsideTouch() {
        presenter.onCancel(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)
    }

    override fun onActionOutside() {
        presenter.onCancel(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)
    }

    /**
     * Returns true to consume the back press while the popup is visible: the presenter is told
     * about the cancel and the window is dismissed with animation. Returning false lets the caller
     * handle back normally.
     */
    override fun onBackPressed(): Boolean {
        return if (isPopupShowing()) {
            onBackButtonClicked()
            true
        } else {
            false
        }
    }

    /**
     * The popup is closed immediately, without animation, when its owner is destroyed.
     */
    override fun onDestroy() {
        dismissAnimated(false)
    }

    private fun onBackButtonClicked() {
        presenter.onCancel(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
        dismissAnimated(true)
    }

    /**
     * The scroll is posted to a later message so it runs after the current layout pass, once the
     * ScrollView has sizes to scroll by. fullScroll(FOCUS_DOWN) brings the bottom rows, ending
     * with the write-email row, into view.
     */
    override fun onLayoutPositioned() {
        handler.post {
            scrollToBottom()
        }
    }

    /**
     * The cast chain must match how the content is nested; any other structure throws
     * ClassCastException here.
     */
    private fun scrollToBottom() {
        val contentView = contentView as ViewGroup
        val linearLayout = contentView.getChildAt(0) as ViewGroup
        val scrollView = linearLayout.getChildAt(0) as ScrollView
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onDismiss(withAnimation: Boolean) {
        onDismissed?.invoke(withAnimation)
    }

    /**
     * Any owner state change closes a visible popup at once, without animation.
     */
    override fun onStateChanged() {
        if (isPopupShowing()) {
            dismissAnimated(false)
        }
    }

    /**
     * The showing flag saved here is read back in setup under the same key.
     */
    override fun saveState(state: Bundle) {
        state.putBoolean(shownStateKey, isPopupShowing())
    }

    /**
     * A call while the popup is already showing is ignored. Otherwise a fresh view tree is built
     * for each show. The NO_GRAVITY, 0, 0 location is only a starting point, since the layout
     * listener's positionPopup call later places the window against the bottom bar. onShown
     * receives the same animate flag.
     */
    override fun show(contacts: List<ContactModel>, actions: Set<Actions>, animate: Boolean) {
        if (!isPopupShowing()) {
            contentView = createScrollView(contacts, actions)
            animatePopup = animate
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            onShown?.invoke(animate)
        }
    }

    /**
     * The dismissing guard makes repeated calls harmless, for example back press followed by
     * destroy. The animation choice is stored before dismiss() runs.
     */
    override fun dismissAnimated(animateDismissal: Boolean) {
        if (!dismissing) {
            dismissWithAnimation = animateDismissal
            dismiss()
        }
    }

    override fun isPopupShowing(): Boolean {
        return isShowing
    }

    /**
     * Only the inner LinearLayout is rebuilt; the ScrollView and the window stay in place. The new
     * rows change the content height, so the window is re-placed only after they have been laid
     * out.
     */
    override fun updateContacts(contacts: List<ContactModel>, actions: Set<Actions>) {
        if (!isPopupShowing()) {
            return
        }

        val contentView = contentView as ViewGroup
        val linearLayout = contentView.getChildAt(0) as ViewGroup
        val scrollView = linearLayout.getChildAt(0) as ViewGroup
        scrollView.removeAllViews()

        val newLinearLayout = createLinearLayout(contacts, actions)

        scrollView.addView(newLinearLayout)

        val listener = SetContactsToOpenedPopupListener(newLinearLayout, this)
        newLinearLayout.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * The ScrollView gets a fixed id.
     */
    private fun createScrollView(contacts: List<ContactModel>, actions: Set<Actions>): View {
        val scrollView = ScrollView(context)
        scrollView.id = R.id.new_email_popup_scrollview
        val linearLayout = createLinearLayout(contacts, actions)
        scrollView.addView(linearLayout)
        return scrollView
    }

    override fun openCallsScreen() {
        CallsActivity.open(context)
    }

    override fun openTodoScreen() {
        TodoNavigator.openToDoScreen()
    }

    /**
     * The intent is built for SharingActivity as an ACTION_SEND in the default category.
     */
    override fun openWriteScreen(targetEmail: String?, way: WayToOpenNewEmail) {
        val intent = WriteActivity.createIntentForClass(context, SharingActivity::class.java)
            .setAction(Intent.ACTION_SEND)
            .addCategory(Intent.CATEGORY_DEFAULT)
        // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped. A null
        // targetEmail leaves the recipient field unset.
        WriteActivity.putOpenedFromExtra(intent, way)
        if (targetEmail != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(targetEmail))
        }
        context.startActivity(intent)
    }

    override fun showSnackbar(@StringRes resId: Int) {
        val params = SnackbarParams()
            .setMessage(getString(resId))
        snackbarUpdater.showSnackbar(params)
    }

    /**
     * Builds the rows in a fixed order: contacts, a divider, sorted actions, then the write-email
     * row. Only the first row added gets top spacing, and only the last sorted action gets bottom
     * padding. For example, with no contacts and actions {CREATE_CALL, EMAIL_TO_MYSELF}, the call
     * row comes first with top spacing, email-to-myself follows with bottom padding, and
     * write-email comes last with neither.
     */
    private fun createLinearLayout(contacts: List<ContactModel>, actions: Set<Actions>): LinearLayout {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.new_email_popup_linear_container
        }
        val displayNames = contacts
            .mapTo(ArrayList(contacts.size)) { it.displayName }
        // The tag keeps the display names in the original list order, not in the reversed
        // on-screen order.
        linearLayout.tag = displayNames

        // Tracks whether a row has been added yet, so that isTop is true only for the first row.
        var topItemPresent = false
        // Each contact is inserted at the top, so the last one ends up as the topmost item
        contacts.forEachIndexed { index, item ->
            val viewToAdd = createContactItem(
                item,
                linearLayout,
                index,
                index == contacts.size - 1
            )
            // For contacts [A, B, C], the loop yields C, B, A from the top, and C (the last index)
            // is the row given top spacing.
            linearLayout.addView(viewToAdd, 0)
            topItemPresent = true
        }
        // The divider appears only when there is at least one contact, separating contacts from
        // actions.
        if (contacts.isNotEmpty()) {
            linearLayout.addView(createDividerView())
        }
        // Sorting is by ascending position, so the visible order is new event (1), new task (2),
        // call (3), email to myself (4), whatever order the set holds.
        val sortedActions = actions.sortedBy(Actions::position)
        sortedActions.forEachIndexed { index, action ->
            val viewToAdd = when (action) {
                Actions.EMAIL_TO_MYSELF -> createEmailToMyselfItem(
                    linearLayout,
                    !topItemPresent,
                    index == sortedActions.lastIndex
                )

                Actions.CREATE_CALL -> createCallItem(
                    linearLayout,
                    !topItemPresent,
                    index == sortedActions.lastIndex
                )

                Actions.CREATE_NEW_EVENT -> createNewEventItem(
                    linearLayout,
                    !topItemPresent,
                    index == sortedActions.lastIndex
                )

                Actions.CREATE_NEW_TASK -> createNewTaskItem(
                    linearLayout,
                    !topItemPresent,
                    index == sortedActions.lastIndex
                )
            }
            if (viewToAdd != null) {
                linearLayout.addView(viewToAdd)
                topItemPresent = true
            }
        }
        // The write-email row is always added last, even when contacts and actions are both empty;
        // in that case it is the only row and gets the top spacing.
        linearLayout.addView(createWriteEmailItem(linearLayout, !topItemPresent))
        return linearLayout
    }

    /**
     * position is the contact's index in the list passed in, which differs from its on-screen row
     * because contacts are inserted in reverse.
     */
    private fun createContactItem(contact: ContactModel, root: ViewGroup, position: Int, isTop: Boolean): View {
        val view = createItemView(root, null, null, null, null)
        view.setOnClickListener {
            presenter.onContactSelected(contact, position)
        }
        if (isTop) {
            applyTopSpacing(view)
        }
        val image = view.findViewById<ImageView>(R.id.image)
        // The avatar loader is looked up by email address and given the display name as well.
        Locator.from(context)
            .locate(ImageLoaderRepository::class.java)
            .getAvatarLoader(contact.email)
            .loadAvatar(image, contact.displayName, ContextWrapper.wrap(fragmentActivity), null)
        val name = view.findViewById<TextView>(R.id.name)
        name.text = contact.displayName
        val accessibilityHint = context.getString(R.string.accessibility_contact_pattern)
        // The spoken description joins the localized contact hint and the name with a space.
        view.contentDescription = "$accessibilityHint ${contact.displayName}"
        return view
    }

    private fun createWriteEmailItem(root: ViewGroup, isTop: Boolean): View {
        // No drawable is passed here, so the image is set explicitly below.
        val writeEmailItem = createItemView(
            root,
            R.string.new_email_popup_write_email,
            ru.pelraro.ui.R.color.text_inverse,
            null,
            R.id.new_email_popup_write_email_button
        )
        writeEmailItem.setBackgroundResource(R.drawable.contrast_primary_ripple)
        writeEmailItem.setOnClickListener {
            presenter.onWriteEmailSelected()
        }
        if (isTop) {
            applyTopSpacing(writeEmailItem)
        }
        val image = writeEmailItem.findViewById<AppCompatRoundedImageView>(R.id.image)
        // Zero radius and CENTER scaling show the icon as is, unlike contact rows, which put
        // avatars in the same image view.
        image.radius = 0f
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(ContextCompat.getDrawable(image.context, R.drawable.new_email_btn))
        return writeEmailItem
    }

    private fun createEmailToMyselfItem(root: ViewGroup, isTop: Boolean, isBottom: Boolean): View {
        // Extra bottom padding is added only when this is the last sorted action.
        val paddingBottom = when (isBottom) {
            true -> {
                getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
            }

            else -> {
                0
            }
        }
        val emailToMyselfItem = createItemView(
            root,
            R.string.new_email_popup_write_to_myself,
            null,
            R.drawable.ic_email_to_myself_circle,
            R.id.new_email_popup_email_to_myself_button
        ).apply {
            // Height is line height plus the bottom padding, so the row's content keeps the normal
            // line height above the padding. If the row is also the top row, applyTopSpacing
            // replaces these params with line height plus top spacing, while the bottom padding
            // stays.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        emailToMyselfItem.setOnClickListener {
            presenter.onEmailToMyselfSelected()
        }
        if (isTop) {
            applyTopSpacing(emailToMyselfItem)
        }
        return emailToMyselfItem
    }

    private fun createCallItem(root: ViewGroup, isTop: Boolean, isBottom: Boolean): View {
        val paddingBottom = when (isBottom) {
            true -> {
                // This uses the same bottom-padding dimension as the email-to-myself row.
                getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
            }

            else -> {
                0
            }
        }

        val createCallItem = createItemView(
            root,
            R.string.new_email_popup_create_call,
            null,
            R.drawable.ic_create_call,
            R.id.new_email_popup_create_call_button
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        createCallItem.setOnClickListener {
            presenter.onCreateCallSelected()
        }
        if (isTop) {
            applyTopSpacing(createCallItem)
        }
        return createCallItem
    }

    private fun createNewTaskItem(root: ViewGroup, isTop: Boolean, isBottom: Boolean): View {
        val paddingBottom = when (isBottom) {
            true -> {
                // This uses the same bottom-padding dimension as the email-to-myself row.
                getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
            }

            else -> {
                0
            }
        }
        val newTaskItem = createItemView(
            root,
            R.string.new_email_popup_create_new_task,
            null,
            R.drawable.ic_create_task,
            R.id.new_email_popup_create_new_task_button
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        newTaskItem.setOnClickListener {
            presenter.onCreateNewTaskSelected()
        }
        if (isTop) {
            applyTopSpacing(newTaskItem)
        }
        return newTaskItem
    }

    private fun createNewEventItem(root: ViewGroup, isTop: Boolean, isBottom: Boolean): View {
        val paddingBottom = when (isBottom) {
            true -> {
                // This uses the same bottom-padding dimension as the email-to-myself row.
                getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
            }

            else -> {
                0
            }
        }

        val newEventItem = createItemView(
            root,
            R.string.new_email_popup_calendar_create_new_event,
            null,
            R.drawable.ic_create_meeting,
            R.id.new_email_popup_create_new_event_button
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        newEventItem.setOnClickListener {
            presenter.onCreateNewEventSelected()
        }
        if (isTop) {
            applyTopSpacing(newEventItem)
        }
        return newEventItem
    }

    /**
     * Replaces the row's layout params with the popup's fixed width and a height grown by the top
     * spacing. The matching top padding keeps the content at one line height below the gap.
     */
    private fun applyTopSpacing(view: View) {
        val topSpacing = getDimensionPixelSize(R.dimen.new_email_popup_padding_top)
        view.layoutParams = LinearLayout.LayoutParams(
            getDimensionPixelSize(R.dimen.new_email_popup_width),
            getDimensionPixelSize(R.dimen.new_email_popup_line_height) + topSpacing
        )
        view.setPadding(view.paddingLeft, topSpacing, view.paddingRight, view.paddingBottom)
    }

    /**
     * Each nullable argument skips its step when null. Contact rows pass all nulls and fill in the
     * name, image and description themselves.
     */
    private fun createItemView(root: ViewGroup, @StringRes titleResId: Int?, @ColorRes titleColorResId: Int?, @DrawableRes drawableResId: Int?, viewId: Int?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.new_email_popup_item, root, false)
        view.isClickable = true
        view.isFocusable = true
        val name = view.findViewById<TextView>(R.id.name)
        if (titleResId != null) {
            val buttonName = context.getString(titleResId)
            name.text = buttonName
            view.contentDescription = buttonName
            // Only titled rows, which are the action and write-email rows, are announced with the
            // Button role; contact rows keep the default role.
            AccessibilityUtils.setAccessibilityRole(view, Button::class.java)
        }
        if (titleColorResId != null) {
            name.setTextColor(getColor(titleColorResId))
        }
        if (drawableResId != null) {
            view.findViewById<ImageView>(R.id.image).setImageResource(drawableResId)
        }
        if (viewId != null) {
            view.id = viewId
        }
        return view
    }

    private fun createDividerView(): View {
        val dividerView = View(context)
        dividerView.setBackgroundColor(getColor(R.color.mail_divider))
        // The divider is full width with the height of the divider_primary dimension.
        dividerView.layoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getDimensionPixelSize(ru.pelraro.ui.R.dimen.divider_primary)
        )
        return dividerView
    }

    fun release() {
        presenter.isDismissAllowed()
    }

    /**
     * A null savedInstanceState, or one without the key, yields false, so the presenter is told
     * the popup was not showing.
     */
    fun setup(anchorView: View, marginAboveAnchorView: Int, bottomBar: View, savedInstanceState: Bundle?) {
        this.anchorView = anchorView
        verticalOffset = marginAboveAnchorView
        bottomBarView = bottomBar
        val attachedToBottomBar = savedInstanceState?.getBoolean(shownStateKey) == true
        presenter.onViewReady(attachedToBottomBar)
    }

    /**
     * position sets the top-to-bottom order of action rows, with lower values higher in the list;
     * it is used only for sorting.
     */
    enum class Actions(val position: Int) {
        EMAIL_TO_MYSELF(4),
        CREATE_CALL(3),
        CREATE_NEW_EVENT(1),
        CREATE_NEW_TASK(2);
    }

    /**
     * Once the replaced contacts are laid out, the popup is positioned again for the new content,
     * without the show animation. Runs once.
     */
    private class SetContactsToOpenedPopupListener(
        private val layout: View,
        private val popup: NewEmailPopup
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Nothing is repositioned if bottomBarView is unset or viewRect returns null.
            popup.bottomBarView?.viewRect()?.let { popup.positionPopup(it, false) }
        }
    }

    companion object {
        /**
         * Prefixing the key with the class name keeps it from colliding with other keys in the
         * same Bundle.
         */
        private val shownStateKey = NewEmailPopup::class.java.name + "_is_shown_extra"

        /**
         * Despite its name, this returns the bottom bar view passed to setup, not the popup's
         * content view.
         */
        val NewEmailPopup.popupContentView: View?
            get() = bottomBarView
    }
}
