/*
 * Holds one immutable MenuItemState for each mail view menu action, plus the message's folder id;
 * MenuStateCreator fills it by position.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

/**
 * As a data class it compares field by field, so menus built from equal item states are equal, and
 * copy can replace a single item.
 */
data class MenuState(
    val home : MenuItemState,
    val move : MenuItemState,
    val spam : MenuItemState,
    val unspam : MenuItemState,
    val delete : MenuItemState,
    val archive : MenuItemState,
    val print : MenuItemState,
    val category : MenuItemState,
    val changeColoredTag : MenuItemState,
    val addColoredTag : MenuItemState,
    val saveToCloud : MenuItemState,
    val saveAsPdf: MenuItemState,
    val unsubscribe: MenuItemState,
    val saveAttachments: MenuItemState,
    val shareAttachments: MenuItemState,
    val redirect: MenuItemState,
    val mute: MenuItemState,
    val unmute: MenuItemState,
    val remind: MenuItemState,
    val darkMode: MenuItemState,
    val createEvent : MenuItemState,
    val translate: MenuItemState,
    val folderId: Long,
) {
}
