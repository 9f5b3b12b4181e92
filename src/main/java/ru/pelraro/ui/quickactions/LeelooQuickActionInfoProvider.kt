/*
 * Supplies the look of each quick action as a new QuickActionInfoImpl built on every call: an icon
 * drawable, a QuickActionColor set, a label string and an analytics tag. Most actions keep the
 * default colors. Delete, read, unread, settings and archive set only the right-side background,
 * icon and text colors, while unflag replaces the default icon tint and text color. Delete and
 * archive pass false so the quick action stays open, and close and tabsCar carry no analytics tag.
 * The class is open, so a subclass can override single actions and keep the rest.
 */
package ru.pelraro.ui.quickactions

import com.my.mail.R

open class LeelooQuickActionInfoProvider : QuickActionInfoProvider {
    /**
     * No state is kept, so two calls return two distinct but equal-looking objects.
     */
    override fun moveAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_move_for_quick_actions,
    QuickActionColor(),
    R.string.quick_action_move, "move")

    override fun flagAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_flag_outline_for_quick_actions,
    QuickActionColor(),
    R.string.quick_action_flag, "flag")

    override fun spamAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_spam_for_quick_actions,
    QuickActionColor(),
    R.string.quick_action_spam, "spam")

    /**
     * The trailing false sets shouldCloseQuickAction, so choosing delete leaves the quick action
     * open; every action that omits it gets true.
     */
    override fun deleteAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_delete_for_quick_actions,
    QuickActionColor(rightBackgroundColor = R.color.quick_action_delete_background,
    rightIconTint = R.color.quick_action_delete_tint,
    rightTextColor = R.color.quick_action_delete_tint
    ),
    R.string.quick_action_delete, "delete", false)

    /**
     * Unread uses the same right-side read colors as readAction and differs only in its outline
     * icon and its label.
     */
    override fun unreadAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_read_outline_for_quick_actions,
    QuickActionColor(rightBackgroundColor = R.color.quick_action_read_background,
    rightIconTint = R.color.quick_action_read_tint,
    rightTextColor = R.color.quick_action_read_tint
    ),
    R.string.quick_action_unread, "unread")

    /**
     * These two positional values fill defaultIconTint and defaultTextColor, so icon and text both
     * take the flag color, while the background and right-side colors stay null.
     */
    override fun unflagAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_flag_for_quick_actions,
    QuickActionColor(R.color.ic_flag, R.color.ic_flag),
    R.string.quick_action_unflag, "unflag")

    override fun readAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_read_for_quick_actions,
    QuickActionColor(
    rightBackgroundColor = R.color.quick_action_read_background,
    rightIconTint = R.color.quick_action_read_tint,
    rightTextColor = R.color.quick_action_read_tint
    ),
    R.string.quick_action_read, "read")

    override fun settingsAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_quick_action_option,
    QuickActionColor(
    rightBackgroundColor = R.color.quick_action_settings_background,
    rightIconTint = R.color.quick_action_settings_tint,
    rightTextColor = R.color.quick_action_settings_tint
    ),
    R.string.quick_action_settings, "settings")

    /**
     * No analytics tag is passed, so analyticLabel is null for close.
     */
    override fun closeAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_list_banner_close_contrast,
    QuickActionColor(),
    R.string.quick_action_close)

    /**
     * Like delete, archive passes false and keeps the quick action open after use.
     */
    override fun archiveAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_dark_action_archive_for_quick_actions,
    QuickActionColor(
        rightBackgroundColor = R.color.quick_action_archive_background,
        rightIconTint = R.color.quick_action_archive_tint,
        rightTextColor = R.color.quick_action_archive_tint
    ),
        R.string.quick_action_archive, "archive", false)

    /**
     * tabsCar also has no analytics tag, leaving analyticLabel null.
     */
    override fun tabsCarAction(): QuickActionInfo = QuickActionInfoImpl(R.drawable.ic_keyboard_toolbar_tabs_car,
    QuickActionColor(),
    R.string.quick_action_tabs_car)

    override fun unspamAction(): QuickActionInfo = QuickActionInfoImpl(
        R.drawable.ic_dark_action_unspam_for_quick_actions,
        QuickActionColor(),
        R.string.quick_action_unspam,
        "unspam"
    )
}
