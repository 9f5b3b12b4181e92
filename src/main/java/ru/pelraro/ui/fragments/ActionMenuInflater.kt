/*
 * Fills an Android Menu from an ActionMenu model for one folder. Items without sub-items become
 * plain menu items, and the others become sub-menus whose children are added as plain entries.
 * Plain items get an icon from MenuActionIcons, a color tint and a show-as-action mode. If their
 * action needs a folder grant that FolderGrantsManager denies, they are drawn partly transparent.
 */
package ru.pelraro.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import android.view.MenuItem
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

internal class ActionMenuInflater(
    private val menuActionIcons: MenuActionIcons,
    private val folderId: Long
) {

    fun inflate(actionMenu: ActionMenu, androidMenu: Menu, tint: Int) {
        // Only top-level items and their direct sub-items are added; a sub-item's own sub-items
        // are not read.
        for (item in actionMenu.items) {
            if (item.subItems.isEmpty()) {
                addMenuItem(androidMenu, item, tint)
            } else {
                addSubMenu(androidMenu, item, tint)
            }
        }
    }

    private fun addMenuItem(
        androidMenu: Menu,
        item: ActionMenu.Item,
        tint: Int
    ) {
        androidMenu.add(Menu.NONE, item.id, Menu.NONE, item.action.titleResId).also { menuItem ->
            val predefinedAction = PredefinedMenuAction.valueOf(item.action.name)
            menuItem.setIcon(predefinedAction.getIconResId(menuActionIcons))
            menuItem.tintIcon(tint)
            menuItem.setShowAsAction(item.visibilityType.toShowAsAction())
            menuItem.dimIfNotGranted(predefinedAction)
        }
    }

    private fun addSubMenu(
        androidMenu: Menu,
        item: ActionMenu.Item,
        tint: Int
    ) {
        androidMenu.addSubMenu(Menu.NONE, item.id, Menu.NONE, item.action.titleResId).also { subMenu ->
            subMenu.setIcon(PredefinedMenuAction.valueOf(item.action.name).getIconResId(menuActionIcons))
            subMenu.clearHeader()
            subMenu.item.setShowAsAction(item.visibilityType.toShowAsAction())
            item.subItems.forEach { subMenuItem ->
                subMenu.add(Menu.NONE, subMenuItem.id, Menu.NONE, subMenuItem.action.titleResId).also { menuItem ->
                    menuItem.tintIcon(tint)
                    menuItem.setShowAsAction(subMenuItem.visibilityType.toShowAsAction())
                }
            }
        }
    }

    private fun ActionMenu.VisibilityType.toShowAsAction(): Int =
        when (this) {
            ActionMenu.VisibilityType.ALWAYS_SHOWN -> MenuItem.SHOW_AS_ACTION_ALWAYS
            ActionMenu.VisibilityType.IF_ROOM -> MenuItem.SHOW_AS_ACTION_IF_ROOM
            ActionMenu.VisibilityType.ALWAYS_HIDDEN -> MenuItem.SHOW_AS_ACTION_NEVER
        }

    private fun MenuItem.tintIcon(tint: Int) {
        icon?.apply {
            // mutate gives this item its own drawable state, so the color filter does not spread
            // to other users of the same icon resource.
            mutate()
            colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun MenuItem.dimIfNotGranted(actionName: PredefinedMenuAction) {
        // Actions with no mapped grant keep full opacity, and allowed grants return before any
        // change.
        val actionGrant = actionName.mapToGrant() ?: return
        if (FolderGrantsManager.isGrantAllowed(
                folderId,
                actionGrant
            )
        ) return
        // 123 on the drawable's 0–255 alpha scale is roughly half opacity; the item itself stays
        // enabled.
        icon?.alpha = 123
    }

    private fun PredefinedMenuAction.mapToGrant() = when (this) {
        PredefinedMenuAction.ARCHIVE -> GrantsEnum.MOVE_TO_ARCHIVE
        PredefinedMenuAction.DELETE -> GrantsEnum.REMOVE
        PredefinedMenuAction.MOVE -> GrantsEnum.MOVE
        PredefinedMenuAction.SPAM -> GrantsEnum.MOVE_TO_SPAM
        PredefinedMenuAction.FLAG -> GrantsEnum.MARK_AS_IMPORTANT
        else -> null
    }

    companion object
}
