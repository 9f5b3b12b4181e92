/*
 * Plate resolver for mail creation that holds an Android context and the mail config, and adds no
 * members to ClipboardPlateResolver.
 */
package ru.pelraro.clipboard.presentation.plate.stateResolver

import android.content.Context
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.presentation.plate.viewModel.stateResolver.ClipboardPlateResolver

class CreateMailPlateStateResolver(
    private val context: Context,
    private val config: CreateMailByClipboardConfig,
) : ClipboardPlateResolver {
}
