/*
 * Loads a preview image from the mini cloud through LoadPreviewCommand, passing 0 and false to its
 * constructor. The only change is an extra request parameter that carries a bearer token.
 */
package ru.pelraro.logic.cmd.cloud

import android.content.Context
import java.io.OutputStream
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.imageloader.cmd.LoadPreviewCommand
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.serverapi.FolderState

class MiniCloudLoadImageCommand(
    out: OutputStream,
    context: Context,
    params: Params,
) : LoadPreviewCommand(out, context, params, 0, false) {

    class Params(
        url: String?,
        accountInfo: AccountInfo,
        folderState: FolderState?,
        token: String?,
    ) : LoadPreviewCommand.Params(url, accountInfo, folderState) {
        @Param(
            name = AUTHORIZATION_HEADER,
            method = HttpMethod.HEADER_SET
        )
        /**
         * Marked as a HEADER_SET parameter named Authorization; a null token interpolates as the
         * text "Bearer null".
         */
        private val authorizationHeader = "Bearer $token"

        companion object {
            const val AUTHORIZATION_HEADER = "Authorization"
        }
    }
}
