package ru.pelraro.remotelayout.presentation.delegate.dialog

/**
 * Just stub.
 */
class DialogDelegateImpl : DialogDelegate
