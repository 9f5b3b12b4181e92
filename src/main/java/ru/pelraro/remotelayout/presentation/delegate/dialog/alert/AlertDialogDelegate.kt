package ru.pelraro.remotelayout.presentation.delegate.dialog.alert

import ru.pelraro.remotelayout.presentation.delegate.ActionCallback

/**
 * Just stub.
 */
interface AlertDialogDelegate : ActionCallback
