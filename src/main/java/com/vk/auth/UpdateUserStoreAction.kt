/*
 * Refreshes one stored user entry from exchange-token info. It finds the entry whose user id
 * equals the profile id, keeps that entry's exchange token and profile type, and writes a rebuilt
 * entry back to the store.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.auth.exchangetokeninfo.ExchangeTokenInfoHelper
import com.vk.auth.main.UsersStore
import com.vk.dto.common.id.UserId

internal class UpdateUserStoreAction(
    private val context: Context,
    private val store: UsersStore,
    private val userId: UserId,
    private val entries: List<UsersStore.UserEntry>
) : (AuthExchangeTokenInfoDto) -> Unit {
    override fun invoke(it: AuthExchangeTokenInfoDto) {
        val id = it.profile?.id

        // Stops with no update when no entry matches or the matching entry has no exchange token;
        // a null profile id matches only an entry whose own id is null.
        val entry = entries.find { entry -> entry.userId == id } ?: return
        val entryToken = entry.exchangeToken ?: return

        if (id != null) {
            store.update(
                context = context,
                entry = with(ExchangeTokenInfoHelper) {
                    // The last flag is true only when this profile is the user the action was
                    // created for.
                    it.toUserEntry(id, entryToken, entry.profileType, id == userId)
                }
            )
        }
    }
}
