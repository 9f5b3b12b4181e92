package com.vk.di.dependency

import com.vk.di.component.DiComponent
import com.vk.di.internal.diDependencyNewInstance
import com.vk.di.internal.diDependencySingleInstance
import kotlin.reflect.KProperty

/**
 * A dependency whose value is built by an initializer when first read.
 */
interface DiDependency<T> {
    fun getValue(): T

    /** Lets a component declare a dependency as `val x by newInstance { ... }`. */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getValue()
}

/**
 * Unchecked cast: the registered factory returns DiDependency<Any>, and it is typed here as T.
 */
fun <T : Any> DiComponent.newInstance(
    initializer: () -> T
): DiDependency<T> = diDependencyNewInstance.invoke(initializer) as DiDependency<T>

fun <T : Any> DiComponent.singleInstance(
    initializer: () -> T
): DiDependency<T> = diDependencySingleInstance.invoke(initializer) as DiDependency<T>
