// Stand-in for the Mail.ru silent-auth provider of the maker's Mail.ru OAuth library (not part of
// this project): with that library absent OAuthLibsInfo never lists the service, and the factory
// gives no provider.
package com.vk.auth.oauth

import android.content.Context
import com.vk.silentauth.client.SilentAuthInfoProvider

internal object MailRuAuthInfoProvider {

    val factory: (Context) -> SilentAuthInfoProvider? = { null }
}
