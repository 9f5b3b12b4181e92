/*
 * Collects the supported actions through add and then turns them into an ActionMenu in build. If
 * the configuration has an action order for this bar place, items follow that order in three
 * visibility groups, and only names that were added appear. Otherwise every added item appears in
 * the order it was added, with its own visibility. Ids are handed out in sequence, and each
 * sub-item id is derived from its parent's id.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace

internal class ActionMenuBuilder(
    private val configuration: Configuration,
    private val barPlace: BarPlace
) {
    private val supportedItems = mutableListOf<SupportedItem>()

    /**
     * A name that matches no added action is skipped and does not advance the index. The returned
     * index lets the next group carry on the numbering, so ids stay unique across groups.
     */
    private fun appendActionsFromConfig(
        actions: MutableList<ActionMenu.Action>,
        visibilityType: ActionMenu.VisibilityType,
        resultList: MutableList<ActionMenu.Item>,
        currentIndex: Int
    ): Int {
        var index = currentIndex
        actions.forEach { action ->
            findByName(action.name) { supportedItem ->
                resultList.add(
                    toMenuItem(index + 1, supportedItem, visibilityType)
                )
                index++
            }
        }
        return index
    }

    private fun toMenuItem(
        index: Int,
        supportedItem: SupportedItem,
        visibilityType: ActionMenu.VisibilityType
    ) : ActionMenu.Item {
        // Sub-item ids are the parent id times ten plus their position from one; for example,
        // parent id 3 gives sub-items 31 and 32.
        val menuItemId = index + 1
        return ActionMenu.Item(
            menuItemId,
            supportedItem.action,
            subItems = supportedItem.subItems.mapIndexed { subItemIndex, item ->
                val subItemId = menuItemId * 10 + subItemIndex + 1
                ActionMenu.Item(
                    subItemId,
                    item.action,
                    subItems = emptyList(),
                    visibilityType = ActionMenu.VisibilityType.ALWAYS_SHOWN,
                    callback = item.callback
                )
            },
            visibilityType = visibilityType,
            callback = supportedItem.callback
        )
    }

    /**
     * Only the first added action with this name is ever used, so a later duplicate name cannot be
     * reached.
     */
    private fun findByName(name: String, successCallback: (SupportedItem) -> Unit) {
        supportedItems
            .firstOrNull { it.action.name == name }
            ?.let { item -> successCallback.invoke(item) }
    }

    /**
     * Groups are appended in the order always shown, if room, always hidden; the group's
     * visibility overrides the one given to add.
     */
    private fun buildFromOrder(order: Configuration.BarActionsOrder) : List<ActionMenu.Item> {
        val menuItems = mutableListOf<ActionMenu.Item>()
        val notAlwaysShownStartIndex = appendActionsFromConfig(
            order.alwaysShown.toMutableList(),
            visibilityType = ActionMenu.VisibilityType.ALWAYS_SHOWN,
            menuItems,
            currentIndex = 0
        )
        val notAlwaysHiddenStartIndex = appendActionsFromConfig(
            order.ifRoom.toMutableList(),
            visibilityType = ActionMenu.VisibilityType.IF_ROOM,
            menuItems,
            currentIndex = notAlwaysShownStartIndex
        )
        appendActionsFromConfig(
            order.alwaysHidden.toMutableList(),
            visibilityType = ActionMenu.VisibilityType.ALWAYS_HIDDEN,
            menuItems,
            currentIndex = notAlwaysHiddenStartIndex
        )
        return menuItems
    }

    /**
     * With no configured order, the item at index 0 gets id 1, and each item keeps the visibility
     * passed to add.
     */
    private fun buildDefaultItems() : List<ActionMenu.Item> {
        return supportedItems.mapIndexed { index, item ->
            toMenuItem(index, item, item.visibilityType)
        }
    }

    fun add(action: ActionMenu.Action, visibilityType: ActionMenu.VisibilityType, callback: () -> Unit) : ActionMenuBuilder {
        supportedItems.add(
            SupportedItem(
                action,
                subItems = emptyList(),
                visibilityType = visibilityType,
                callback = callback
            )
        )
        return this
    }

    /**
     * The parent item has no callback of its own (the default empty lambda), so selecting it does
     * nothing and only its sub-items act.
     */
    fun add(
        action: ActionMenu.Action,
        visibilityType: ActionMenu.VisibilityType,
        subItems: List<Pair<ActionMenu.Action, () -> Unit>>
    ) : ActionMenuBuilder {
        supportedItems.add(
            SupportedItem(
                action,
                subItems = subItems.map { SupportedSubItem(it.first, it.second) },
                visibilityType = visibilityType
            )
        )
        return this
    }

    /**
     * Falls back to the defaults only when this bar place has no order at all; an order that is
     * present but empty gives an empty menu.
     */
    fun build() : ActionMenu {
        return ActionMenu(
            configuration.barActionsOrder[barPlace]?.let(::buildFromOrder)
                ?: buildDefaultItems()
        )
    }

    private data class SupportedItem(
        val action: ActionMenu.Action,
        val subItems: List<SupportedSubItem>,
        val visibilityType: ActionMenu.VisibilityType,
        val callback: () -> Unit = { },
    )

    private data class SupportedSubItem(
        val action: ActionMenu.Action,
        val callback: () -> Unit,
    )
}
