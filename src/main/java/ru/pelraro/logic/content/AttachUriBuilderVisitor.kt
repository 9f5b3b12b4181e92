package ru.pelraro.logic.content

import android.content.Context
import android.net.Uri
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.getReferer

/**
 * Maps an attachment to the address its file is downloaded from: the download link the server
 * gave for it (a cloud file's public link under the cloud referer host). A missing link gives an
 * empty Uri, which the download request rejects.
 */
class AttachUriBuilderVisitor(
    private val context: Context,
    val isUnifiedDownloadEnabled: Boolean
) : AttachUriBuilder.AttachUriVisitor {

    override fun toUri(attach: AttachInformation): Uri {
        if (attach is AttachCloud) return Uri.parse(attach.getReferer(context))
        val link = attach.uri
        return if (link.isNullOrEmpty()) Uri.EMPTY else Uri.parse(link)
    }
}
