/*
 * Reports whether any silent-auth entry in the list comes from the held package; an empty list
 * gives false.
 */
package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo

private class SilentAuthPackageMatcher(
    private val packageName: String
) : (List<SilentAuthInfo>) -> Boolean {

    override fun invoke(infoList: List<SilentAuthInfo>): Boolean = infoList.find {
        it.applicationProviderPackage == packageName
    } != null

}
