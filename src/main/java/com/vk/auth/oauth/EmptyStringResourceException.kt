/*
 * Illegal-state exception for a required string resource left empty, with a message naming that
 * resource.
 */
package com.vk.auth.oauth

class EmptyStringResourceException(override val message: String? = null) : java.lang.IllegalStateException(message) {

    companion object {

        /**
         * The message warns that resource names stay accurate only when minification is off.
         */
        fun create(resourceName: String): EmptyStringResourceException {
            return EmptyStringResourceException(
                message = "$resourceName should not be empty! Add $resourceName in resources. " +
                        "The resource title is correct only when Proguard minifyEnabled = false"
            )
        }
    }
}
