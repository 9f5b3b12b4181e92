package ru.pelraro.remotelayout.presentation.delegate.dialog.toast

/**
 * Just stub.
 */
interface ToastDialogDelegate
