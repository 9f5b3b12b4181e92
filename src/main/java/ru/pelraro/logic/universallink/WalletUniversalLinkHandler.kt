/*
 * Converts wallet universal links into wallet deep links after the base host check.
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.utils.feature.Features
import ru.pelraro.wallet.api.presentation.navigation.WalletDeeplinkCreator
import ru.pelraro.wallet.api.provider.WalletProvider

internal class WalletUniversalLinkHandler(
    override var host: String,
) : BaseUniversalLinkHandler() {
    /**
     * Looked up once as an optional feature. Without a wallet provider this stays null, so
     * conversions return null even though matching hosts are still accepted.
     */
    private val deeplinkCreator: WalletDeeplinkCreator? = Features.provider
        .provideOptional(WalletProvider::class.java)
        ?.provideDeeplinkCreator()

    override fun toPortalUri(universalUri: Uri): Uri? =
        super.toPortalUri(universalUri)?.let { uri ->
            deeplinkCreator?.createDeeplink(uri.toString())?.let { Uri.parse(it) }
        }
}
