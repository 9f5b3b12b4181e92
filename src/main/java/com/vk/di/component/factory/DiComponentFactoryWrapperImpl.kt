/*
 * Puts either a plain factory or a keyed factory behind one createComponent call, so factories
 * with different type parameters can be stored together. Exactly one of the two fields is
 * non-null, set by whichever constructor ran.
 */
package com.vk.di.component.factory

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent

class DiComponentFactoryWrapperImpl<C1 : DiComponent, C2 : WithKeyOnlyDiComponent, K : ComponentKey<C2>>
    : DiComponentFactoryWrapper {

    constructor(keyFactory: DiComponentWithKeyFactory<C2, K>) {
        this.keyFactory = keyFactory
        factory = null
    }

    constructor(factory: DiComponentFactory<C1>) {
        keyFactory = null
        this.factory = factory
    }

    private val keyFactory: DiComponentWithKeyFactory<C2, K>?
    private val factory: DiComponentFactory<C1>?

    override fun createComponent(provider: DiComponentProvider, componentKey: ComponentKey<*>?): DiComponent {
        // Without a keyed factory, the plain one builds the component and the key is ignored;
        // otherwise the key is passed on through an unchecked cast to K.
        return if (keyFactory == null) {
            factory!!.createComponent(provider)
        } else {
            @Suppress("UNCHECKED_CAST")
            keyFactory.createComponent(provider, componentKey as K)
        }
    }
}
