/*
 * Builds a keyed component for the key passed in, fetching its dependencies through the given
 * provider.
 */
package com.vk.di.component.factory

import com.vk.di.ComponentKey
import com.vk.di.component.WithKeyOnlyDiComponent

interface DiComponentWithKeyFactory<C : WithKeyOnlyDiComponent, K : ComponentKey<C>> {
    fun createComponent(provider: DiComponentProvider, componentKey: K): C
}
