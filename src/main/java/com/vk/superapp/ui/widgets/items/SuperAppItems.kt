/*
 * Groups the abstract base types for super app list items, each built on RecyclerItem through
 * Item, which fixes a widget size at construction. Widgets carry a type, track code, enabled flag
 * and optional update options. Stubs, section texts, section buttons and promo menus are always
 * given the regular size.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.common.list.RecyclerItem
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.ui.widgets.SuperAppAction
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetPromo
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetAppItem

interface SuperAppItems {

    abstract class Item(val size: SuperAppWidgetSize) : RecyclerItem()

    abstract class MenuItem : Item(SuperAppWidgetSize.REGULAR)

    /**
     * size defaults to REGULAR and updateOptions to null, so subclasses that pass neither get a
     * regular widget with no update options.
     */
    abstract class Widget(
        open val type: String,
        open val trackCode: String?,
        open val isEnabled: Boolean,
        size: SuperAppWidgetSize = SuperAppWidgetSize.REGULAR,
        val updateOptions: UpdateOptions? = null
    ) : Item(size) {

        /**
         * uid is derived from this on every read and is null when data or its ids are null.
         */
        abstract val data: SuperAppWidget?

        val uid: String? get() = data?.ids?.uid
    }

    /**
     * Passes no size or updateOptions to Widget, so tile widgets are always REGULAR with null
     * update options.
     */
    abstract class TileWidget(
        override val type: String,
        override val trackCode: String?,
        override val isEnabled: Boolean
    ) : Widget(type, trackCode, isEnabled)

    interface ThemeDependent {
        val isDarkTheme: Boolean
    }

    interface Stub {
        val animate: Boolean
    }

    /**
     * Stub's animate stays abstract, so concrete stubs must supply it.
     */
    abstract class SimpleStub : Item(SuperAppWidgetSize.REGULAR), Stub

    abstract class TileStub : SimpleStub()

    abstract class SectionText(
        val text: String,
        val rightClickableText: String? = null
    ) : Item(SuperAppWidgetSize.REGULAR)

    abstract class SectionButton(
        open val action: SuperAppAction
    ) : Item(SuperAppWidgetSize.REGULAR)

    /**
     * Unlike Widget.data, data here is non-null and must be provided by every subclass.
     */
    abstract class PromoMenu(
        val type: String,
        val trackCode: String?,
        val widgets: List<WidgetAppItem>
    ) : Item(SuperAppWidgetSize.REGULAR) {

        abstract val data: SuperAppWidgetPromo
    }
}
