/*
 * Checks how the password delegate connects the password screen to its caller's callback. A router
 * fake records the screen data that is opened, and the callback fake counts successes and errors.
 * Each test then drives the outcome from outside, through AuthLib.onAuth and events on
 * askPasswordBus, and checks that exactly one result reaches the callback.
 */
package com.vk.auth.delegates.password

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.ui.password.askpassword.ValidationCancelled
import com.vk.auth.ui.password.askpassword.ValidationNewUser
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkAskPasswordSATLoginData
import com.vk.auth.ui.password.askpassword.askPasswordBus
import com.vk.dto.common.id.UserId
import org.junit.Assert.assertEquals
import org.junit.Test

class VkNeedPasswordDelegateTest {

    private val opened = mutableListOf<VkAskPasswordData>()
    private val successes = mutableListOf<AuthResult>()
    private var errors = 0

    private val delegate = VkNeedPasswordDelegate(object : VkNeedPasswordContract.Router {
        override fun openEnterPassword(data: VkAskPasswordData) {
            opened += data
        }
    })

    private val callback = object : VkAuthDelegateCallback {
        override fun onSuccess(authResult: AuthResult) {
            successes += authResult
        }

        override fun onError(throwable: Throwable?) {
            errors++
        }
    }

    @Test
    fun signInOnThePasswordScreenReachesTheCallerOnce() {
        val data = VkAskPasswordSATLoginData("sat", null)
        delegate.onNeedPassword(data, callback)
        assertEquals(listOf(data), opened)

        val result = AuthResult("token", null, UserId(7L))
        // This sign-in is reported while the screen is open, and it is the one expected in
        // successes.
        AuthLib.onAuth(result)
        // This event is published between the two onAuth calls, so the assertions below show its
        // effect: the second call adds no success.
        askPasswordBus.publishEvent(ValidationNewUser(UserId(7L), "token", 0, 0L))
        // After the screen closed, later sign-ins are no longer forwarded.
        AuthLib.onAuth(result)

        assertEquals(listOf(result), successes)
        assertEquals(0, errors)
    }

    @Test
    fun leavingThePasswordScreenIsAnError() {
        delegate.onNeedPassword(VkAskPasswordSATLoginData("sat", null), callback)
        askPasswordBus.publishEvent(ValidationCancelled)
        // The second cancellation shows that one screen produces only one error.
        askPasswordBus.publishEvent(ValidationCancelled)

        assertEquals(0, successes.size)
        assertEquals(1, errors)
    }
}
