/*
 * Gives non-injected code access to the VK ID binding providers. The companion helpers resolve
 * this entry point from whatever Context they receive and return one dependency.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.util.vk_account.VkAccountProvider

@EntryPoint
@InstallIn(SingletonComponent::class)
interface VKIDBindEntryPoint {
    fun getSocialBindInfoProvider(): SocialBindInfoProvider
    fun getVkAccountProvider(): VkAccountProvider

    companion object {
        /**
         * SocialBindInfoProvider is unscoped, so each call returns a new instance, while
         * VkAccountProvider is a singleton and repeats.
         */
        fun getSocialBindInfoProvider(context: Context): SocialBindInfoProvider {
            return getEntryPoint(context).getSocialBindInfoProvider()
        }
        fun getVkAccountProvider(context: Context): VkAccountProvider {
            return getEntryPoint(context).getVkAccountProvider()
        }

        /**
         * Switching to applicationContext keeps the lookup on the application component even when
         * the caller passes an Activity.
         */
        fun getEntryPoint(context: Context): VKIDBindEntryPoint {
            val appContext = context.applicationContext
            return EntryPointAccessors.fromApplication(
                appContext,
                VKIDBindEntryPoint::class.java
            )
        }
    }
}
