package com.vk.di.dependency

import com.vk.di.component.DiComponent
import com.vk.di.internal.diDependencyNewInstance
import com.vk.di.internal.diDependencySingleInstance

/**
 * Unchecked cast: the registered factory returns DiDependency<Any>, and it is typed here as T.
 */
fun <T : Any> DiComponent.newInstance(
    initializer: () -> T
): DiDependency<T> = diDependencyNewInstance.invoke(initializer) as DiDependency<T>

fun <T : Any> DiComponent.singleInstance(
    initializer: () -> T
): DiDependency<T> = diDependencySingleInstance.invoke(initializer) as DiDependency<T>
