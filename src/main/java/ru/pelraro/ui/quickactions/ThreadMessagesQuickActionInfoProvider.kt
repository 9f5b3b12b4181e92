/*
 * Supplies the quick-action descriptions for thread messages. It overrides only the archive action
 * with its own icon, right-side colours and label, and inherits every other action from
 * LeelooQuickActionInfoProvider.
 */
package ru.pelraro.ui.quickactions

import com.my.mail.R

class ThreadMessagesQuickActionInfoProvider : LeelooQuickActionInfoProvider() {

    override fun archiveAction(): QuickActionInfo = QuickActionInfoImpl(
        R.drawable.ic_dark_action_archive_for_quick_actions,
        QuickActionColor(
            rightBackgroundColor = R.color.quick_action_archive_background,
            rightIconTint = R.color.quick_action_archive_tint,
            rightTextColor = R.color.quick_action_archive_tint
        ),
        R.string.quick_action_archive,
        "archive",
        true
    )
}
