/*
 * Holds replaceable function slots through which the public DI entry points reach their
 * implementations. Each slot defaults to a lambda that throws IllegalStateException through
 * error() until a real function is assigned. The dependency slots take an initializer and return
 * an untyped DiDependency, which the newInstance and singleInstance extensions cast to the
 * requested type.
 */
package com.vk.di.internal

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.vk.di.ComponentKey
import com.vk.di.api.ComponentConsumer
import com.vk.di.component.DiComponent
import com.vk.di.context.DiContext
import com.vk.di.context.configuraton.DiContextConfiguration
import com.vk.di.dependency.DiDependency
import kotlin.reflect.KClass

// DiContext
internal var applicationDiContextImpl: (Application) -> DiContext = { error("Register implementation") }

internal var activityDiContextImpl: (ComponentActivity) -> DiContext = { error("Register implementation") }

internal var activityRetainedDiContextImpl: (ComponentActivity) -> DiContext = { error("Register implementation") }

internal var fragmentViewDiContextImpl: (Fragment) -> DiContext = { error("Register implementation") }

internal var fragmentDiContextImpl: (Fragment) -> DiContext = { error("Register implementation") }

internal var fragmentRetainedDiContextImpl: (Fragment) -> DiContext = { error("Register implementation") }

internal var diContextConfigureImpl: (DiContext) -> DiContextConfiguration = { error("Register implementation") }

internal var componentConsumerWeakRefDiContextImpl: ComponentConsumer.() -> DiContext = { error("Register implementation") }

/**
 * Takes the context, the component class to obtain and a key that may be null.
 */
internal var diContextObtainComponentImpl: (DiContext, KClass<out DiComponent>, key: ComponentKey<*>?) -> DiComponent =
    { _, _, _ -> error("Register implementation") }

// Dependency
internal var diDependencyNewInstance: (() -> Any) -> DiDependency<Any> = { error("Register implementation") }

/**
 * Backs DiComponent.singleInstance; like every slot here, it must be assigned before first use.
 */
internal var diDependencySingleInstance: (() -> Any) -> DiDependency<Any> = { error("Register implementation") }
