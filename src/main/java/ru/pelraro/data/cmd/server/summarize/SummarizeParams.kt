/*
 * Carries request parameters over an AccountInfo built from login and context: msgId tagged id,
 * chunked tagged streaming, and group, null by default.
 */
package ru.pelraro.data.cmd.server.summarize

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.Param
import ru.pelraro.serverapi.ServerCommandBaseParams

class SummarizeParams(
    login: String,
    context: Context,
    @field:Param(name = "id")
    val msgId: String,
    @field:Param(name = "streaming")
    val chunked: Boolean,
    @field:Param(name = "group")
    val group: String? = null
) : ServerCommandBaseParams(AccountInfo(login, context), null)
