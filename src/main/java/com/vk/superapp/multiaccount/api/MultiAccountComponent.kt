/*
 * Declares a permanent DI component exposing multi-account router, repository and analytics, with
 * a stub factory supplying stub versions of all three.
 */
package com.vk.superapp.multiaccount.api

import com.vk.di.component.ApplicationPermanentDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider

/**
 * Управление мультиаккаунтом через SuperApp
 */
public interface MultiAccountComponent : ApplicationPermanentDiComponent {

    public val router: MultiAccountRouter

    public val repository: MultiAccountRepository

    public val analytics: MultiAccountAnalytics

    public companion object {

        /**
         * A getter, so each access makes a new factory; it ignores the provider and returns STUB.
         */
        public val STUB_FACTORY: DiComponentFactory<MultiAccountComponent>
            get() = object : DiComponentFactory<MultiAccountComponent> {
                override fun createComponent(provider: DiComponentProvider): MultiAccountComponent = STUB
            }

        /**
         * Each read builds a fresh anonymous component, so no component instance is shared between
         * callers.
         */
        private val STUB: MultiAccountComponent
            get() = object : MultiAccountComponent {
                override val router: MultiAccountRouter = MultiAccountRouter.STUB
                override val repository: MultiAccountRepository = MultiAccountRepository.STUB
                override val analytics: MultiAccountAnalytics = MultiAccountAnalytics.STUB
            }
    }
}
