/*
 * Fills accessibility node info for tab views in the super-app bar, so screen readers announce
 * them as tabs with a position and a selection state. Image tabs always get the tab role and a
 * fixed description. Text tabs branch on the item type: title items announce their title and
 * selection, and custom-title items announce a settings button. Both methods install a delegate
 * through an AccessibilityUtils extension, so the info is built inside the callback rather than
 * once at setup.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import com.google.android.material.tabs.TabLayout
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.ui.utils.AccessibilityUtils

internal object SuperAppAccessibilityDelegate {

    fun initAccessibilityForImageTab(
        itemView: View,
        item: ImageSuperAppItem,
        position: Int
    ) {
        with(AccessibilityUtils) {
            itemView.setAccessibilityDelegateCompat(
                onInitializeAccessibilityNodeInfo = { host: View?, info: AccessibilityNodeInfoCompat? ->
                    info?.let {
                        // Reporting the TabLayout.Tab class name makes the node read like a
                        // Material tab.
                        it.className = TabLayout.Tab::class.java.name
                        it.roleDescription = host?.context?.getString(ru.pelraro.ui.R.string.acs_tab)
                        // The description is a fixed resource rather than item data, so every
                        // image tab is announced the same way.
                        it.contentDescription = host?.context?.getString(ru.pelraro.ui.R.string.acs_marusia)
                        // Selection is read inside the callback, so it reflects item.isSelected()
                        // when the node is built, not when the delegate was set.
                        it.stateDescription = host?.context?.getString(
                            if (item.isSelected()) ru.pelraro.ui.R.string.acs_selected_state
                            else ru.pelraro.ui.R.string.acs_not_selected_state
                        )
                        // Arguments are row index, row span, column index, column span, heading
                        // and selected, so the tab at position 2 reports row 2, span 1, column 0,
                        // not a heading, and its selection.
                        it.setCollectionItemInfo(CollectionItemInfoCompat.obtain(
                            position,
                            1,
                            0,
                            0,
                            false,
                            item.isSelected()
                        ))
                    }
                }
            )
        }
    }

    fun initAccessibilityTextTab(
        itemView: View,
        item: SuperAppItem,
        position: Int
    ) {
        with(AccessibilityUtils) {
            itemView.setAccessibilityDelegateCompat(
                onInitializeAccessibilityNodeInfo = { host: View?, info: AccessibilityNodeInfoCompat? ->
                    info?.let { accessibilityNodeInfoCompat ->
                        val context = host?.context
                        accessibilityNodeInfoCompat.className = TabLayout.Tab::class.java.name
                        // Any other item type keeps only the Tab class name, with no role,
                        // description or position.
                        when (item) {
                            is TitleSuperAppItem -> {
                                accessibilityNodeInfoCompat.roleDescription = context?.getString(ru.pelraro.ui.R.string.acs_tab)
                                // The title text is spoken as is, with no resource lookup.
                                accessibilityNodeInfoCompat.contentDescription = item.getTitle()
                                accessibilityNodeInfoCompat.stateDescription = host?.context?.getString(
                                    if (item.isSelected()) ru.pelraro.ui.R.string.acs_selected_state
                                    else ru.pelraro.ui.R.string.acs_not_selected_state
                                )
                                // Same layout as the image tab but uses the overload without a
                                // selected flag, so selection is conveyed only through
                                // stateDescription.
                                accessibilityNodeInfoCompat.setCollectionItemInfo(CollectionItemInfoCompat.obtain(
                                    position,
                                    1,
                                    0,
                                    0,
                                    false
                                ))
                            }
                            is CustomTitleSuperAppItem -> {
                                // The button role is set on top of the Tab class name set above,
                                // so this item is announced as a button.
                                accessibilityNodeInfoCompat.setButtonRole()
                                accessibilityNodeInfoCompat.contentDescription = context?.getString(ru.pelraro.portal.kit.R.string.acs_tabs_settings_tab)
                                // The state is set to empty text, so no selected or not-selected
                                // wording is given for this tab.
                                accessibilityNodeInfoCompat.stateDescription = ""
                            }
                            else -> {}
                        }
                    }
                }
            )
        }
    }
}
