/*
 * One-shot outcomes of a save-to-cloud request for the UI to act on: report attachments that can't
 * be saved, offer a retry, open a cloud folder chooser, or save one attachment or a whole message
 * to a folder path.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.portal.features.CloudFolderChooserFeature

sealed class SaveToCloudEffect {
    data class UnsupportedAttachments(val count: Int) : SaveToCloudEffect()
    data class Retry(val count: Int) : SaveToCloudEffect()
    data class ShowChooser(val feature: CloudFolderChooserFeature) : SaveToCloudEffect()
    data class ShowChooserOneAttach(
        val feature: CloudFolderChooserFeature,
        val attach: Attach
    ) : SaveToCloudEffect()

    data class SaveAttach(val path: String, val attach: Attach) : SaveToCloudEffect()
    data class SaveAttachments(val path: String, val content: MailMessageContent) : SaveToCloudEffect()
}
