/*
 * Checks how VkValidatePhoneInfo.fromCheckResponse turns a phone-validation check response into a
 * decision. It gives Skip when no validation is needed or no session id came back. Otherwise it
 * gives ConfirmPhone carrying that session id.
 */
package com.vk.auth.validation

import com.vk.auth.validation.internal.PhoneValidationContract.SkipBehaviour
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class VkValidatePhoneInfoTest {

    @Test
    fun noValidationOrNoSessionSkips() {
        // assertSame is used, so Skip is expected to be one shared instance.
        assertSame(VkValidatePhoneInfo.Skip, VkValidatePhoneInfo.fromCheckResponse(VkAuthValidatePhoneCheckResponse(false, "sid", true), true))
        assertSame(VkValidatePhoneInfo.Skip, VkValidatePhoneInfo.fromCheckResponse(VkAuthValidatePhoneCheckResponse(true, null, true), true))
    }

    @Test
    fun neededValidationAsksToConfirmAndSignsOutOnlyWhenNotSkippable() {
        val skippable = VkValidatePhoneInfo.fromCheckResponse(VkAuthValidatePhoneCheckResponse(true, "s1", true), false)
        assertEquals(VkValidatePhoneInfo.ConfirmPhone("", "s1", false, SkipBehaviour.NOTHING, null), skippable)
        // Here the response's third flag is false and the call's flag is true. The result carries
        // that true and SkipBehaviour.LOGOUT, where the skippable case above carries false and
        // NOTHING.
        val mandatory = VkValidatePhoneInfo.fromCheckResponse(VkAuthValidatePhoneCheckResponse(true, "s2", false), true)
        assertEquals(VkValidatePhoneInfo.ConfirmPhone("", "s2", true, SkipBehaviour.LOGOUT, null), mandatory)
    }
}
