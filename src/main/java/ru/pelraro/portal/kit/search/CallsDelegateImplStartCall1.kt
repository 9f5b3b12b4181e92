/*
 * Captures a call start as a function of FragmentActivity. The email, name and source screen are
 * fixed at construction and handed to CallsActivity.startCall on each invoke.
 */
package ru.pelraro.portal.kit.search

import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity

private class CallsDelegateImplStartCall1(
    private val email: String,
    private val name: String,
    private val fromScreen: String,
) :
    (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        CallsActivity.startCall(activity, email, name, fromScreen)
    }
}
