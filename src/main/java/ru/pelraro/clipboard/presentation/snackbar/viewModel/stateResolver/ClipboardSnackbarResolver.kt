/*
 * Shared type for snackbar state resolvers; it declares no members.
 */
package ru.pelraro.clipboard.presentation.snackbar.viewModel.stateResolver

interface ClipboardSnackbarResolver
