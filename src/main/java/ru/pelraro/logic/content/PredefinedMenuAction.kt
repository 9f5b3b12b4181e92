/*
 * Lists fixed menu actions. Each pairs a title string resource with an icon chosen from a supplied
 * MenuActionIcons object and is exposed as an ActionMenu.Action keyed by the enum name.
 */
package ru.pelraro.logic.content

import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

enum class PredefinedMenuAction(
    private val titleResId: Int
) {

    READ(R.string.mapp_mark_all_read) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.readIcon
        }
    },
    ARCHIVE(R.string.archive) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.archiveIcon
        }
    },
    DELETE(R.string.delete) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.deleteIcon
        }
    },
    MOVE(R.string.action_move_to_folder) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.moveIcon
        }
    },
    SPAM(R.string.mapp_mark_as_spam) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.spamIcon
        }
    },
    FLAG(R.string.mapp_mark_all_flagged) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.flagIcon
        }
    },
    PIN(R.string.mapp_mark_all_pinned) {
        override fun getIconResId(menuActionIcons: MenuActionIcons): Int {
            return menuActionIcons.pinIcon
        }
    };

    /**
     * Each constant overrides this to pick its own icon, so icons follow the passed icon set while
     * titles stay fixed.
     */
    @DrawableRes
    abstract fun getIconResId(menuActionIcons: MenuActionIcons): Int

    /**
     * Built once per constant when the enum initializes, from the constant's name and title.
     * Renaming a constant therefore changes the action's identifier.
     */
    internal val action = ActionMenu.Action(name, titleResId)
}
