package com.vk.auth.verification.method_selection.impl

import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * VK ID code check, choosing another way to get the code: each second the resend waits shown on
 * the methods count down to zero, leaving the rest of each item and the restore entry as they are.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MethodSelectorTimerTest {

    @Test
    fun resendWaitsCountDownEachSecondAndStopAtZero() {
        val call = MethodSelectorItem.VerificationType.CallReset("Call", 1, "+7 *** 12", 11, 2)
        val email = MethodSelectorItem.VerificationType.EmailType("Mail", 2, "i***@example.org", 12, 1)
        val restore = MethodSelectorItem.RestoreType("Restore", 0)
        val states = mutableListOf<List<MethodSelectorItem>>()

        MethodSelectorTimer(2, listOf(call, email, restore)) { states += it }.start()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        assertEquals(
            listOf(
                listOf(call.copy(timeoutSeconds = 1), email.copy(timeoutSeconds = 0), restore),
                listOf(call.copy(timeoutSeconds = 0), email.copy(timeoutSeconds = 0), restore)
            ),
            states
        )
    }
}
