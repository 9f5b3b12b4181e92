/*
 * Checks that mapping the autologin credentials DTO to the domain model fills token fields absent
 * from the DTO with null, 0 or "", and that a null token gives null credentials while the second
 * value is still kept.
 */
package com.vk.superapp.api.dto.auth.autologin

import com.vk.api.generated.auth.dto.AuthGetAutologinCredentialsResponseDto
import com.vk.api.generated.auth.dto.AuthServiceTokenInfoDto
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthGetAutologinCredentialsResponseMappersTest {

    @Test
    fun absentTokenFieldsGetDefaultsAndAbsentTokenGivesNoCredentials() {
        // Only token, first name and phone are set in the DTO; every other position in the
        // expected credentials holds a default, and 5 passes through unchanged.
        assertEquals(
            VkAuthAutologinCredentials(
                VkAuthServiceCredentials("tok", 0L, "Ann", null, "+1", null, null, null, null, 0, ""), 5L
            ),
            AuthGetAutologinCredentialsResponseDto(AuthServiceTokenInfoDto("tok", firstName = "Ann", phone = "+1"), 5L).toDomainModel()
        )
        // A missing token is not an error: the result still carries 3 with null credentials.
        assertEquals(VkAuthAutologinCredentials(null, 3L), AuthGetAutologinCredentialsResponseDto(null, 3L).toDomainModel())
    }
}
