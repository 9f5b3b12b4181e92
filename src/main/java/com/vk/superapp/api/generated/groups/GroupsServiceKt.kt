@file:JvmName("GroupsServiceKt")

package com.vk.superapp.api.generated.groups

/**
 * Methods for working with communities.
 */
public fun GroupsService(): GroupsService = object : GroupsService {
}
