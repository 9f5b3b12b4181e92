package com.vk.di.component.factory

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent

/** Wrapper for using component factories when the latter having different type parameters. */
interface DiComponentFactoryWrapper {
    /**
     * componentKey is passed on to keyed factories; plain factories ignore it.
     */
    fun createComponent(provider: DiComponentProvider, componentKey: ComponentKey<*>?): DiComponent
}
