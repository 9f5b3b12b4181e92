/*
 * Fills injectors with delegates built from one provider, which also serves as each injector's
 * lock holder; register returns this so calls chain.
 */
package com.vk.di.api

import androidx.annotation.UiThread

class InjectorsRegistrar<Provider : ComponentConsumerHolder> internal constructor(
    private val provider: Provider
) {
    @UiThread
    fun <D : InjectorDelegate> register(injector: Injector<D>, reg: Provider.() -> D): InjectorsRegistrar<Provider> {
        injector.init(provider.reg(), provider)
        return this
    }
}
