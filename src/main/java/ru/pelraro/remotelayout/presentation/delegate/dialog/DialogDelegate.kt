package ru.pelraro.remotelayout.presentation.delegate.dialog

import ru.pelraro.remotelayout.presentation.delegate.ActionCallback

/**
 * Just stub.
 */
interface DialogDelegate : ActionCallback
