/*
 * Internal ClipboardSnackbarResolver, visible only inside its module, built with an Android
 * Context and a CreateMailByClipboardConfig, which it keeps as private properties.
 */
package ru.pelraro.clipboard.presentation.snackbar.stateResolver

import android.content.Context
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.presentation.snackbar.viewModel.stateResolver.ClipboardSnackbarResolver

internal class CreateMailSnackbarStateResolver(
    private val context: Context,
    private val config: CreateMailByClipboardConfig
) : ClipboardSnackbarResolver
