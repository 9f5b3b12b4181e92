/*
 * Exposes SuperAppItems.SectionButton as a public abstract base, forwarding the action unchanged.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.SuperAppAction

public abstract class SuperAppWidgetSectionButton(action: SuperAppAction) : SuperAppItems.SectionButton(action)
