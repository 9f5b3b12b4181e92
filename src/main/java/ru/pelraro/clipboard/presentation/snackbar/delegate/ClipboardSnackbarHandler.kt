/*
 * Declares no members; callers pass an instance to the snackbar delegate factories when they
 * create a delegate.
 */
package ru.pelraro.clipboard.presentation.snackbar.delegate

interface ClipboardSnackbarHandler
