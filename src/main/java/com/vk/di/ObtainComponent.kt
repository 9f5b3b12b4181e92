/*
 * A global fallback lookup: an implementation returns the component for the class and optional
 * key, or null so that the next registered one is tried.
 */
package com.vk.di

import com.vk.di.component.DiComponent
import kotlin.reflect.KClass

/** @see [DiComponent] */
@Deprecated(message = "Needs only in case of global errors, prefer using default local ObtainComponent (inside DiContext)")
interface ObtainComponent {
    fun <T : DiComponent> obtainDiComponent(kClass: KClass<T>, componentKey: ComponentKey<*>?): T?
}
