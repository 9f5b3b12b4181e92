/*
 * Base for password-based presenters: subclasses supply forgot-password handling and an
 * incorrect-login display.
 */
package com.vk.auth.base

import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.errors.CommonApiError

abstract class BasePasswordAuthPresenter<V : AuthView> : BaseAuthPresenter<V>() {

    abstract fun onForgetPasswordClick()

    /**
     * Показать об этом указание пользователю, что он ввел неверные учетные данные
     */
    protected abstract fun showIncorrectLoginError()

    inner class BasePasswordPresenterAuthObserver : PresenterAuthObserver() {

        // Shows the presenter's own incorrect-login error in place of the server text, still
        // through commonError.show.
        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) {
            commonError.show {
                showIncorrectLoginError()
            }
        }
    }
}
