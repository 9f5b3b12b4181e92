// Stand-in for the maker's silent-auth SDK: what the silent-auth host asks the app for besides the current
// user (stored accounts and their exchange tokens).
package com.vk.silentauth

import android.content.Context
import com.vk.dto.common.id.UserId

/** What the silent-auth host hands out besides the current user: stored accounts and their exchange tokens. */
interface SilentAuthProviderBridge {

    fun getExchangeTokens(context: Context): List<String>

    fun getUsersIdList(context: Context): List<UserId>

    fun useMultiAccountFeature(): Boolean
}
