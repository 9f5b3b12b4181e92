/*
 * Supplies the display settings for each swipe action on a mail row: icon, label, colours, an
 * analytics label, a position and the action type sent to the click listener. Every property is a
 * getter, so each read builds a new QuickActionInfoImpl instead of sharing one instance. Paired
 * actions share a position: read and unread both use 0, and flag and unflag both use 1. Move, spam
 * and delete take 2, 3 and 4, which matches their left-to-right order on screen.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.util.analytics.SelectActionType

/**
 * Open, so a subclass may override any getter; SwipeHelper gets an instance through
 * MailQuickActionInfoFactory.
 */
internal open class MailQuickActionInfoProvider : QuickActionInfoProvider {

    /**
     * Offered for an unread letter; its right-side colours use the read background and tint.
     */
    override val readInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_read_for_quick_actions,
            colorInfo = QuickActionColor(
                rightBackgroundColor = R.color.superappsearch_quick_action_read_background,
                rightIconTint = R.color.superappsearch_quick_action_read_tint,
                rightTextColor = R.color.superappsearch_quick_action_read_tint
            ),
            label = R.string.superappsearch_quick_action_read,
            analyticLabel = "read",
            position = 0,
            selectActionType = SelectActionType.READ,
        )

    /**
     * Offered for a letter already read; same colours and position as readInfo, with only icon,
     * label, analytic label and action type changed.
     */
    override val unreadInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_read_outline_for_quick_actions,
            colorInfo = QuickActionColor(
                rightBackgroundColor = R.color.superappsearch_quick_action_read_background,
                rightIconTint = R.color.superappsearch_quick_action_read_tint,
                rightTextColor = R.color.superappsearch_quick_action_read_tint
            ),
            label = R.string.superappsearch_quick_action_unread,
            analyticLabel = "unread",
            position = 0,
            selectActionType = SelectActionType.UNREAD,
        )

    /**
     * Offered for an unflagged letter; QuickActionColor() keeps every default colour.
     */
    override val flagInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_flag_outline_for_quick_actions,
            colorInfo = QuickActionColor(),
            label = R.string.superappsearch_quick_action_flag,
            analyticLabel = "flag",
            position = 1,
            selectActionType = SelectActionType.FLAG,
        )

    /**
     * Offered for a flagged letter; only the default icon tint and text colour change, both to the
     * flag colour.
     */
    override val unflagInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_flag_for_quick_actions,
            colorInfo = QuickActionColor(
                defaultIconTint = R.color.superappsearch_ic_flag,
                defaultTextColor = R.color.superappsearch_ic_flag
            ),
            label = R.string.superappsearch_quick_action_unflag,
            analyticLabel = "unflag",
            position = 1,
            selectActionType = SelectActionType.UNFLAG,
        )

    /**
     * Added for every mail letter, third from the left.
     */
    override val moveInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_move_for_quick_actions,
            colorInfo = QuickActionColor(),
            label = R.string.superappsearch_quick_action_move,
            analyticLabel = "move",
            position = 2,
            selectActionType = SelectActionType.MOVE,
        )

    /**
     * Position 4 makes it the last button; SwipeHelper draws it at the row's right edge with the
     * right corner background.
     */
    override val deleteInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_delete_for_quick_actions,
            colorInfo = QuickActionColor(
                rightBackgroundColor = R.color.superappsearch_quick_action_delete_background,
                rightIconTint = R.color.superappsearch_quick_action_delete_tint,
                rightTextColor = R.color.superappsearch_quick_action_delete_tint
            ),
            label = R.string.superappsearch_quick_action_delete,
            analyticLabel = "delete",
            position = 4,
            selectActionType = SelectActionType.DELETE,
        )

    /**
     * Position 3 although declared after delete; SwipeHelper adds it before delete, so it sits
     * between move and delete.
     */
    override val spamInfo: QuickActionInfo
        get() = QuickActionInfoImpl(
            icon = R.drawable.superappsearch_ic_dark_action_spam_for_quick_actions,
            colorInfo = QuickActionColor(),
            label = R.string.superappsearch_quick_action_spam,
            analyticLabel = "spam",
            position = 3,
            selectActionType = SelectActionType.SPAM,
        )

}
