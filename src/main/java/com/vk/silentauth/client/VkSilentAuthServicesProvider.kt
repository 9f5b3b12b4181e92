/*
 * Supplies the component names of services to bind for silent auth. Default asks the package
 * manager for services handling the silent-auth action and maps them through VkTrustedAppsUtils,
 * passing the force flag along. It then drops the calling app's own package, applies the provider
 * filter and optionally sorts. Combined concatenates the lists of several providers in order, and
 * DUMMY always returns an empty list.
 */
package com.vk.silentauth.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent

interface VkSilentAuthServicesProvider {

    companion object {
        /**
         * One shared instance is returned by getDUMMY.
         */
        private val DUMMY = object : VkSilentAuthServicesProvider {
            override fun getSilentAuthServices(force: Boolean): List<ComponentName> =
                emptyList()
        }

        fun getDUMMY(): VkSilentAuthServicesProvider = DUMMY
    }

    fun getSilentAuthServices(force: Boolean): List<ComponentName>

    class Combined(private val providers: Collection<VkSilentAuthServicesProvider>) :
        VkSilentAuthServicesProvider {

        override fun getSilentAuthServices(force: Boolean): List<ComponentName> =
            mutableListOf<ComponentName>().also { list ->
                providers.forEach { list.addAll(it.getSilentAuthServices(force)) }
            }
    }

    class Default(
        context: Context,
        private val providerFilter: VkProviderFilter = VkProviderFilter.DUMMY,
        private val providerComparator: Comparator<VkExternalAuthProviderInfo>? = null
    ) : VkSilentAuthServicesProvider {

        private val appContext: Context = context.applicationContext

        override fun getSilentAuthServices(force: Boolean): List<ComponentName> {
            // Flags of 0 are passed to the query.
            val infoItems = appContext.packageManager.queryIntentServices(
                Intent("com.vk.silentauth.action.GET_INFO"),
                0
            )

            val providerInfoItems = VkTrustedAppsUtils.mapResolveInfoItems(
                appContext,
                infoItems,
                force
            )

            return providerInfoItems
                .filter { item -> item.componentName.packageName != appContext.packageName }
                .filter { info -> providerFilter.checkProvider(info.componentName.packageName) }
                .let { info ->
                    providerComparator?.let { comparator ->
                        info.sortedWith(comparator)
                    } ?: info
                }
                .map { it.componentName }
        }
    }
}
