package com.vk.superapp.browser.internal.vkconnect

import com.vk.superapp.api.dto.app.AppPermissions

/** The names of the account data the app gets once the user accepts its consent. */
internal class ConsentAcceptAction(private val permissions: AppPermissions) : () -> List<String> {

    override fun invoke(): List<String> = permissions.vkConnectPermissions.orEmpty().map { it.name }
}
