/*
 * Shows a bottom strip of forward, reply and reply-all buttons as the BOTTOM_LINE variant of the
 * fast reply menu. Two flags hold the state: menuShown, set by setMailViewMode, and menuEnabled,
 * set by setEnabled. invalidateMenu applies both to the views, but only once onCreateView has
 * bound them, so earlier calls only record state and onResume applies it. The strip's animation
 * action is added to the activity's toolbar animator in hideActionItems, which onResume calls, and
 * removed in onStop. Several base hooks do nothing here, and isMenuOpen returns true.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl

open class BottomLineReplyMenuFragment : FastReplyMenuFragment() {

    companion object {
        /**
         * GONE rather than INVISIBLE, so a hidden button or strip takes no layout space.
         */
        const val HIDDEN_VISIBILITY = View.GONE
    }

    private lateinit var contentView: View

    private lateinit var forwardButton: Button
    private lateinit var replyButton: Button
    private lateinit var replyAllButton: Button

    /**
     * Reply-all is shown only while this is true and isReplyAllAllowed also agrees.
     */
    private var menuShown: Boolean = false
    /**
     * Applied to the strip and to all three buttons on each invalidateMenu.
     */
    private var menuEnabled: Boolean = false

    /**
     * Lazy because contentView is lateinit and assigned only in onCreateView. The isViewCreated
     * guards keep the first access after that point. The same instance is passed to
     * addSecondaryAction and removeAction, so the removal matches the earlier add.
     */
    private val replyMenuAnimationAction by lazy { ReplyMenuAnimationAction(contentView) }

    override fun attachSubscribedView(view: View) = Unit

    override fun hideActionItems() {
        super.hideActionItems()
        val animatorFactory = (activity as ToolbarAnimatorFactory)
        // Without the isViewCreated check, the lazy action could read contentView before it is
        // assigned.
        if (isAdded && isViewCreated() && animatorFactory.toolBarAnimator != null) {
            animatorFactory.toolBarAnimator.addSecondaryAction(replyMenuAnimationAction)
        }
    }

    override fun setForwardReplyEnabled(forwardEnable: Boolean, replyEnable: Boolean) = Unit

    override val menuOffset: Int = 0

    override val replyMenuMode: BaseReplyMenuFragment.Mode = BaseReplyMenuFragment.Mode.BOTTOM_LINE

    override fun createFastReplyStateListener() = fastReplyListener

    private val fastReplyListener  = object: FastReplyViewImpl.FastReplyStateListener {
        override fun onShowCarousel(immediately: Boolean) = Unit
        override fun onShowFastEdit(immediately: Boolean) = Unit
    }

    override fun setMailViewMode(show: Boolean) {
        menuShown = show
        invalidateMenu()
    }

    override fun isMenuOpen(): Boolean = true

    /**
     * The base allows reply-all, so here it follows menuShown alone. Subclasses can narrow it.
     */
    protected open fun isReplyAllAllowed(): Boolean = true

    override fun invalidateMenu() {
        super.invalidateMenu()
        if (isViewCreated()) {
            // Example: isReplyAllAllowed() false and menuShown true gives visibilityFor(false),
            // which is GONE. Only reply-all's visibility changes here; forward and reply keep
            // theirs.
            replyAllButton.setVisibility(visibilityFor(isReplyAllAllowed() && menuShown))
            contentView.isEnabled = menuEnabled
            forwardButton.setEnabled(menuEnabled)
            replyButton.setEnabled(menuEnabled)
            replyAllButton.setEnabled(menuEnabled)
        }
    }

    /**
     * Each of the forward, reply and reply_all views must contain the text and icon children that
     * Button looks up by id.
     */
    private fun bindButtons(contentView: View) {
        forwardButton = Button(contentView.findViewById(R.id.forward))
        forwardButton.setText(R.string.mailbox_mailmessage_action_move_forvard)
        forwardButton.setIconResId(R.drawable.ic_bottom_action_forward)
        forwardButton.setOnClickListener { onForwardClick(it) }
        replyButton = Button(contentView.findViewById(R.id.reply))
        replyButton.setText(R.string.mailbox_reply_all_to_sender)
        replyButton.setIconResId(R.drawable.ic_bottom_action_reply)
        replyButton.setOnClickListener { onReplyClick(it) }
        replyAllButton = Button(contentView.findViewById(R.id.reply_all))
        replyAllButton.setText(R.string.mailbox_reply_all_to_all)
        replyAllButton.setIconResId(R.drawable.ic_bottom_action_reply_all)
        replyAllButton.setOnClickListener { onReplyAllClick(it) }
    }

    private fun onForwardClick(view: View) {
        replyMenuInterface.onDismissClick()
    }

    private fun onReplyClick(view: View) {
        // The hosts' reply-to-sender slot, as the floating menu's reply button.
        replyMenuInterface.onDeleteClick()
    }

    private fun onReplyAllClick(view: View) {
        replyMenuInterface.onForwardClick()
    }

    /**
     * The fragment's view is non-null only between onCreateView and onDestroyView. It is the guard
     * for touching the lateinit views.
     */
    private fun isViewCreated() = view != null

    private fun visibilityFor(show: Boolean): Int = if (show) View.VISIBLE else HIDDEN_VISIBILITY

    /**
     * Wraps one included button view: enabled, visibility and clicks go to the root view, while
     * text and icon go to its children.
     */
    class Button(private val view: View) {
        private val textView: TextView = view.findViewById(com.vk.qr.R.id.text)
        private val iconView: ImageView = view.findViewById(com.vk.qr.R.id.icon)

        fun setEnabled(enabled: Boolean) {
            view.isEnabled = enabled
        }

        fun setIconResId(iconResId: Int) {
            iconView.setImageResource(iconResId)
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }

        fun setText(textIdRes: Int) {
            textView.setText(textIdRes)
        }

        fun setVisibility(visibility: Int) {
            view.visibility = visibility
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so the inflater applies no parent layout
        // params. An alpha of 0.96 makes the strip slightly translucent.
        contentView = inflater.inflate(R.layout.bottom_line_reply_menu_fragment, null)
            .apply { alpha = 0.96f }
        bindButtons(contentView)
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // Applies flags that may have been set before the view existed, then registers the
        // animation action.
        invalidateMenu()
        hideActionItems()
    }

    override fun onStop() {
        super.onStop()
        val animatorFactory = (activity as ToolbarAnimatorFactory)
        if (isAdded && isViewCreated() && animatorFactory.toolBarAnimator != null) {
            // Removes the same action instance that hideActionItems added, under the same guards.
            animatorFactory.toolBarAnimator.removeAction(replyMenuAnimationAction)
        }
    }

    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        // The flag is stored first so that invalidateMenu, or a later onResume, applies it.
        menuEnabled = enable
        invalidateMenu()
    }

    override fun setMenuVisibility(visible: Boolean) {
        // Before the view exists, the call is dropped, super included. Visibility is not stored
        // for later, unlike the enabled and shown flags.
        if (isViewCreated()) {
            super.setMenuVisibility(visible)
            contentView.visibility = visibilityFor(visible)
        }
    }

    override fun closeMenu() {
        // NOP
    }
}
