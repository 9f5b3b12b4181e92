package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.view.View
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.utils.CastUtils

abstract class BaseReplyMenuFragment : AbstractAccessFragmentCore(), ReplyMenuPresenter.View {
    enum class Mode {
        FLOATING_ACTION_BUTTON,
        BOTTOM_LINE
    }

    interface ReplyMenuInterface {
        fun onMenuAction(action: String)

        fun onReplyClick()

        fun onForwardClick()

        fun onDeleteClick()

        fun onDismissClick()

        fun getReplyMenuView(): View

        /**
         * Told when the floating menu starts to open (true) or to close (false). Hosts that do not
         * react keep this default.
         */
        fun onReplyMenuStateChanged(isOpened: Boolean) {}
    }

    interface AccessibilityVisibilityInterface {
        fun showReplyMenu()
        fun hideReplyMenu()
    }

    /**
     * Does nothing by default; subclasses override it to show their items.
     */
    override fun showMenuItems() {
    }

    /**
     * The host activity must implement ReplyMenuInterface. The cast runs on every access, so it
     * always uses the current activity.
     */
    protected val replyMenuInterface: ReplyMenuInterface
        get() = (CastUtils.checkedCast(activity, ReplyMenuInterface::class.java) as ReplyMenuInterface)
    /** How far the menu reaches into the list from the bottom, in px; the thread list keeps it free below its last item. */
    abstract val menuOffset: Int
    abstract val replyMenuMode: Mode

    /**
     * The host activity must also implement AccessibilityVisibilityInterface.
     */
    protected val accessibilityVisibilityInterface: AccessibilityVisibilityInterface
        get() = (CastUtils.checkedCast(
            activity,
            AccessibilityVisibilityInterface::class.java
        ) as AccessibilityVisibilityInterface)
}
