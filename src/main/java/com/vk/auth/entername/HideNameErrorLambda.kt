/*
 * Ignores the changed text and asks the fragment to hide its name error.
 */
package com.vk.auth.entername

internal class HideNameErrorLambda(private val fragment: EnterProfileFragment) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        fragment.hideNameError()
    }
}
