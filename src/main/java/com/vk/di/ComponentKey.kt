/*
 * Holds a component class so that the key alone can request that component.
 */
package com.vk.di

import com.vk.di.component.WithKeyOnlyDiComponent
import kotlin.reflect.KClass

open class ComponentKey<A : WithKeyOnlyDiComponent>(
    val kClass: KClass<A>
)
