package com.vk.auth.commonerror.strategy

import com.vk.auth.commonerror.uierrors.UiErrorData

/**
 * How one failed call is shown: as an alert, a full-screen error, next to an input, or not at
 * all by the common handler (then the caller gets it as a CommonApiError).
 */
sealed class CommonApiErrorStrategy(val throwable: Throwable) {
    class Alert(throwable: Throwable, val data: UiErrorData.Alert) : CommonApiErrorStrategy(throwable)
    class Fullscreen(throwable: Throwable, val data: UiErrorData.Fullscreen) : CommonApiErrorStrategy(throwable)
    class Input(throwable: Throwable, val data: UiErrorData.Input) : CommonApiErrorStrategy(throwable)
    class Unhandled(throwable: Throwable) : CommonApiErrorStrategy(throwable)
}
