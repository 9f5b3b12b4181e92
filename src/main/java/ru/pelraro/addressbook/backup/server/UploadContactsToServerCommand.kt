/*
 * Sends one POST to the backup path, authorized with the TORNADO_MPOP type. Its parameters are the
 * base account and folder parameters plus device_id and contacts from Params. The command reads
 * nothing from the response, so its result is Unit.
 */
package ru.pelraro.addressbook.backup.server

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.serverapi.FolderState
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Uploads the backed-up device contacts of the account, as the JSON array ContactsToJsonParser
 * writes, together with the id of this device.
 */
@UrlPath(pathSegments = ["api", "v1", "addressbook", "backup"])
class UploadContactsToServerCommand(context: Context, params: Params, usePostParams: Boolean) :
    PostServerRequest<UploadContactsToServerCommand.Params, Unit>(context, params, usePostParams) {

    override fun getAuthorizationApiType(): MailAuthorizationApiType = MailAuthorizationApiType.TORNADO_MPOP

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Unit = Unit

    class Params(
        @field:Param(method = HttpMethod.POST, name = "device_id")
        val deviceId: String?,
        contacts: List<ContactNwDto>,
        accountInfo: AccountInfo,
        folderState: FolderState?
    ) : ServerCommandBaseParams(accountInfo, folderState) {
        /**
         * Serialized once when Params is constructed, so changes made to the contacts list after
         * that are not sent.
         */
        @field:Param(method = HttpMethod.POST, name = "contacts")
        val contactsJson: String = ContactsToJsonParser().contactsToJson(contacts).toString()
    }
}
