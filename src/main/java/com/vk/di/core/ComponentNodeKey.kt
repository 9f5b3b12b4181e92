/*
 * Keys a node by component class plus an optional ComponentKey; data-class equality compares both
 * fields.
 */
package com.vk.di.core

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import kotlin.reflect.KClass

internal data class ComponentNodeKey<C : DiComponent>(
    val kClass: KClass<C>,
    val componentKey: ComponentKey<*>? = null,
) : NodeKey
