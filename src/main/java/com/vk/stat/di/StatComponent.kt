/*
 * Declares the stat DI component that exposes a ScreenTracker, plus a stub component and a factory
 * that returns that stub whatever provider it receives.
 */
package com.vk.stat.di

import com.vk.di.component.ApplicationDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider
import com.vk.stat.tracking.ScreenTracker

interface StatComponent : ApplicationDiComponent {

    val screenTracker: ScreenTracker

    class Stub : StatComponent {

        /**
         * The anonymous object overrides nothing, so it relies entirely on ScreenTracker's own
         * default members.
         */
        override val screenTracker: ScreenTracker = object : ScreenTracker {}

    }

    class StubFactory : DiComponentFactory<StatComponent> {

        override fun createComponent(provider: DiComponentProvider): StatComponent {
            return Stub()
        }

    }

}
