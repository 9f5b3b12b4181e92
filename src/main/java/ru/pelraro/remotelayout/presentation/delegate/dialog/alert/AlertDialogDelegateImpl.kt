package ru.pelraro.remotelayout.presentation.delegate.dialog.alert

/**
 * Just stub.
 */
class AlertDialogDelegateImpl : AlertDialogDelegate
