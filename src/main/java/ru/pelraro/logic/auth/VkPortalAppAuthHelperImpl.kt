/*
 * Holds the shared logger in its companion object, which VkAuthInfoCallback uses to log each auth
 * result.
 */
package ru.pelraro.logic.auth

import ru.pelraro.portal.app.adapter.auth.VkPortalAppAuthHelper
import ru.pelraro.util.log.Log

class VkPortalAppAuthHelperImpl : VkPortalAppAuthHelper {

    companion object {
        internal val logger = Log.getLog("VkPortalAppAuthHelperImpl")
    }
}
