/*
 * Builds one component of type C from the given provider.
 */
package com.vk.di.component.factory

import com.vk.di.component.DiComponent

interface DiComponentFactory<C : DiComponent> {
    fun createComponent(provider: DiComponentProvider): C
}
