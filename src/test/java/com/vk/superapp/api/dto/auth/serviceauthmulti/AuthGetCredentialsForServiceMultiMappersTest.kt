/*
 * Checks that the multi-service credentials DTO maps to the domain model with each token field in
 * its own place and with success and error indexes kept.
 */
package com.vk.superapp.api.dto.auth.serviceauthmulti

import com.vk.api.generated.auth.dto.AuthGetCredentialsForServiceMultiResponseDto
import com.vk.api.generated.auth.dto.AuthSilentTokenDto
import com.vk.api.generated.auth.dto.AuthSilentTokenIndexedDto
import com.vk.api.generated.auth.dto.AuthSilentTokenIndexedErrorDto
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthGetCredentialsForServiceMultiMappersTest {

    @Test
    fun mapsEveryTokenFieldToItsOwnPlaceAndKeepsIndexes() {
        // Each token field gets a distinct value, so any two fields swapped in the mapper would
        // break the equality below.
        val dto = AuthGetCredentialsForServiceMultiResponseDto(
            success = listOf(AuthSilentTokenIndexedDto(2, AuthSilentTokenDto(
                "tok", "Ann", "Lee", "uuid", 60, 70, "p50", "p100", "p200", "base", "+1", "a@b", "hash", 9, 3))),
            errors = listOf(AuthSilentTokenIndexedErrorDto(0, "denied"))
        )
        // Indexes 2 and 0 are kept as given, not renumbered by list position, so each result still
        // points at the request it answers.
        assertEquals(
            AuthGetCredentialsForServiceMultiResponseModel(
                success = listOf(AuthSilentTokenIndexedModel(2, AuthSilentTokenModel(
                    "tok", "Ann", "Lee", "uuid", 60, 70, "p50", "p100", "p200", "base", "+1", "a@b", "hash", 9, 3))),
                errors = listOf(AuthSilentTokenIndexedErrorModel(0, "denied"))
            ),
            dto.toDomainModel()
        )
    }
}
