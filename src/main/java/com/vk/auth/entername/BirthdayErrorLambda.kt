/*
 * Turns a birthday validation error into a birthday error type and shows it on the presenter's
 * view, if a view is attached.
 */
package com.vk.auth.entername

import com.vk.auth.entername.EnterProfileContract.BirthdayErrorType
import com.vk.auth.utils.isTooOldError
import com.vk.auth.utils.isTooYoungError

internal class BirthdayErrorLambda(
    private val error: Throwable,
    private val presenter: EnterProfilePresenter
) : () -> Unit {
    override fun invoke() {
        // Too-old is checked first, and any error matching neither check is shown as an incorrect
        // date.
        val type = when {
            error.isTooOldError() -> BirthdayErrorType.TOO_OLD
            error.isTooYoungError() -> BirthdayErrorType.TOO_YOUNG
            else -> BirthdayErrorType.INCORRECT_DATE
        }
        presenter.view?.showError(type)
    }
}
