/*
 * Creates providers by looking up the class name registered for a service and instantiating that
 * class reflectively with the stored Context.
 */
package com.vk.auth.oauth.provider

import android.content.Context
import com.vk.auth.oauth.OAuthLibsInfo
import com.vk.auth.oauth.OAuthProvider
import com.vk.auth.oauth.VkOAuthService

internal class ReflectionBasedOAuthProviderFactory(private val context: Context) : OAuthProviderFactory {
    override fun create(service: VkOAuthService): OAuthProvider {
        // Unsupported services and services with no registered name both throw
        // IllegalStateException before any reflection runs.
        check(supportedServices.contains(service)) {
            "Unsupported oauth service: $service."
        }
        val serviceClassName = OAuthLibsInfo.SERVICE_CLASS_NAMES[service]
            ?: error("Class name for $service service is not found.")
        // A missing class becomes IllegalStateException. Other reflection failures, such as a
        // missing Context constructor, propagate unchanged.
        return try {
            val providerClass = Class.forName(serviceClassName)
            val constructor = providerClass.getConstructor(Context::class.java)
            return constructor.newInstance(context) as OAuthProvider
        } catch (ex: ClassNotFoundException) {
            error("Dependency is not found for VkOAuthService.$service")
        }
    }
}
