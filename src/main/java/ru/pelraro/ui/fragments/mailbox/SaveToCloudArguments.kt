/*
 * Carries the cloud folder for a save and, for single-attachment saves, the attachment itself.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.Attach

data class SaveToCloudArguments(
    val folderPath: String,
    val attach: Attach? = null
)
