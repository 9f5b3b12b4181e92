/*
 * Auth view extended with a finish callback carrying an auth-completed flag.
 */
package com.vk.auth.oauth

import com.vk.auth.base.AuthView

interface ActivityDelegateView : AuthView {
    fun onFinish(isAuthCompleted: Boolean)
}
