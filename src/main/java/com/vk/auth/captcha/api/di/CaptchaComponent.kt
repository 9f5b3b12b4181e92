/*
 * Defines a DI component that exposes a SakCaptchaHandler, plus a stub factory whose components
 * never read the given provider and are all one shared instance backed by SakCaptchaHandler.STUB.
 */
package com.vk.auth.captcha.api.di

import com.vk.auth.captcha.api.SakCaptchaHandler
import com.vk.di.component.ApplicationDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider

interface CaptchaComponent : ApplicationDiComponent {
    val sakCaptchaHandler: SakCaptchaHandler

    companion object {

        /**
         * Each access builds a new factory object, yet every createComponent call returns the same
         * STUB.
         */
        val STUB_FACTORY: DiComponentFactory<CaptchaComponent>
            get() = object : DiComponentFactory<CaptchaComponent> {
                override fun createComponent(provider: DiComponentProvider): CaptchaComponent = STUB
            }

        /**
         * Created once with the companion; the handler is read at creation and then returned on
         * every access.
         */
        private val STUB: CaptchaComponent = object : CaptchaComponent {
            private val captchaHandler: SakCaptchaHandler = SakCaptchaHandler.STUB

            override val sakCaptchaHandler: SakCaptchaHandler
                get() = captchaHandler
        }
    }
}
