/*
 * Implements CallsRingingCoordinator as a no-op: showing an incoming invite and handling its
 * cancellation both return Unit and ignore every argument.
 */
package ru.pelraro.calls

import android.content.Context

class CallsRingingCoordinatorStub(
    private val context: Context
) : CallsRingingCoordinator {

    override fun showIncomingInvite(
        roomUrl: String,
        account: String,
        inviterEmail: String,
        inviterName: String
    ) = Unit

    override fun onInviteCancelled(roomUrl: String, account: String, reason: String) = Unit
}
