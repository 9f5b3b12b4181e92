/*
 * Lets a component factory fetch the components it depends on, either by class or, for keyed
 * components, by key.
 */
package com.vk.di.component.factory

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent
import kotlin.reflect.KClass

interface DiComponentProvider {
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "These function is deprecated and can be removed after using with withKey components become regular"
    )
    /**
     * Marked with ERROR level, so any call that resolves to this overload fails to compile; it has
     * an empty body and returns nothing.
     */
    fun <C : WithKeyOnlyDiComponent> obtainComponent(kClass: KClass<C>) {
    }

    fun <C : DiComponent> obtainComponent(kClass: KClass<C>): C
    fun <C : WithKeyOnlyDiComponent> obtainComponent(componentKey: ComponentKey<C>): C
}
