/*
 * Wires the DI implementation once. It builds the application context, then a factory for child
 * contexts rooted at that context, and a weak-reference storage built on both. It then assigns
 * each global hook a lambda that uses these objects. Activity, fragment and view contexts all come
 * from the same factory, so every one of them reaches the same application context.
 */
package com.vk.di

import com.vk.di.component.ApplicationDiComponent
import com.vk.di.context.DiContextImpl
import com.vk.di.context.DiContextImplFactory
import com.vk.di.context.WeakRefDiContextStorage
import com.vk.di.context.configuraton.DiContextConfigurationImpl
import com.vk.di.context.diContextImpl
import com.vk.di.context.retainedDiContextImpl
import com.vk.di.context.viewDiContextImpl
import com.vk.di.core.ComponentNodeKey
import com.vk.di.core.LazyNewInstanceDep
import com.vk.di.core.LazySingleInstanceDep
import com.vk.di.internal.activityDiContextImpl
import com.vk.di.internal.activityRetainedDiContextImpl
import com.vk.di.internal.applicationDiContextImpl
import com.vk.di.internal.componentConsumerWeakRefDiContextImpl
import com.vk.di.internal.diContextConfigureImpl
import com.vk.di.internal.diContextObtainComponentImpl
import com.vk.di.internal.diDependencyNewInstance
import com.vk.di.internal.diDependencySingleInstance
import com.vk.di.internal.fragmentDiContextImpl
import com.vk.di.internal.fragmentRetainedDiContextImpl
import com.vk.di.internal.fragmentViewDiContextImpl

private var initialized = false

/**
 * Safe to call multiple times; only the first call initializes.
 */
fun initDiImpl(
    newHierarchyEnabled: Boolean = false,
) {
    if (initialized) {
        return
    }
    // The flag is set before any context is built, so a later call returns early even if the setup
    // below throws.
    initialized = true
    // The root context has no application context and no parents, and it is associated only with
    // ApplicationDiComponent.
    val applicationDiContext = DiContextImplFactory(
        applicationDiContext = null,
        obtainComponentHolder = obtainComponentHolder,
        newHierarchyEnabled = newHierarchyEnabled,
    ).create(
        parentDiContexts = emptyList(),
        associatedComponents = listOf(ApplicationDiComponent::class),
    )
    // A second factory that holds the root context, used for every child context created below.
    val diContextBuilderFactory = DiContextImplFactory(
        applicationDiContext = applicationDiContext,
        obtainComponentHolder = obtainComponentHolder,
        newHierarchyEnabled = newHierarchyEnabled,
    )
    val componentConsumerWeakRefDiContextFactory = WeakRefDiContextStorage(
        applicationDiContext = applicationDiContext,
        diContextImplFactory = diContextBuilderFactory,
    )

    diContextConfigureImpl = { DiContextConfigurationImpl(diContext = it) }

    applicationDiContextImpl = { applicationDiContext }

    activityDiContextImpl = { it.diContextImpl(diContextBuilderFactory) }

    activityRetainedDiContextImpl = { it.retainedDiContextImpl(diContextBuilderFactory) }

    fragmentViewDiContextImpl = { it.viewDiContextImpl(diContextBuilderFactory) }

    fragmentDiContextImpl = { it.diContextImpl(diContextBuilderFactory) }

    fragmentRetainedDiContextImpl = { it.retainedDiContextImpl(diContextBuilderFactory) }

    // `this` is the receiver passed to the hook. The storage returns the context kept for it.
    componentConsumerWeakRefDiContextImpl = { componentConsumerWeakRefDiContextFactory.getContextFor(this) }

    // Any DiContext that is not a DiContextImpl fails the cast with ClassCastException. The class
    // and the optional key together form the node key used for lookup, so the same class with
    // different keys maps to distinct nodes.
    diContextObtainComponentImpl = { diContext, kClass, componentKey ->
        diContext as DiContextImpl

        val componentNodeKey = ComponentNodeKey(
            kClass = kClass,
            componentKey = componentKey,
        )

        diContext.obtainComponent(componentNodeKey)
    }

    // Each hook wraps the given initializer, one in a new-instance dependency and one in a
    // single-instance dependency.
    diDependencyNewInstance = { LazyNewInstanceDep(initializer = it) }
    diDependencySingleInstance = { LazySingleInstanceDep(initializer = it) }
}
