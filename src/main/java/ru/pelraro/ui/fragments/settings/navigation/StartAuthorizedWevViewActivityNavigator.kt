/*
 * Opens AuthorizedWebViewActivity for a fixed URL on behalf of the active account, then runs the
 * caller's callback.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

class StartAuthorizedWevViewActivityNavigator(
    private val context: Context,
    private val url: String,
    private val action: () -> Unit = {}
) : Navigation {

    override fun navigate() {
        val intent = createIntent(context, AuthorizedWebViewActivity::class.java)
        intent.putExtra("extra_url", url)
        // The !! makes navigation throw when no account is active. In that case startActivity is
        // never called and action is skipped.
        intent.putExtra("account_login", CommonDataManager.from(context).activeLogin!!)
        context.startActivity(intent)
        action()
    }
}
