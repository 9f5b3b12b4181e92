/*
 * Bundles what opening one attachment needs: the attachment, its position among attachCount,
 * sender, message id, account and folder.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.AttachInformation

data class OpenAttachInfo(val attach: AttachInformation,
                          val position: Int,
                          val from: String,
                          val mailMessageId: String,
                          val accountName: String,
                          val folderId: Long,
                          val attachCount: Int)
