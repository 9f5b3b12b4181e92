/*
 * Generates the state and PKCE values for an OAuth request. One draw of random bytes is hashed and
 * Base64 encoded to become the state. A second draw becomes the code verifier, whose SHA-256 hash,
 * encoded the same way, is the S256 code challenge.
 */
package com.vk.auth.oauth.secure

import com.vk.auth.oauth.secure.helper.toBase64Pkce
import java.security.SecureRandom

internal class DefaultSecureDataGenerator(
    private val sha256: (ByteArray) -> ByteArray
) : SecureDataGenerator {
    override fun generate(): SecureData {
        val random = SecureRandom()
        val state = ByteArray(64)
        random.nextBytes(state)
        val stateBase64Hashed = sha256(state)
        val hashedStateBase64 = stateBase64Hashed.toBase64Pkce()

        random.nextBytes(state) // reusing the array
        // 64 bytes encode to 86 unpadded characters, so with this size neither length check below
        // changes the verifier.
        var codeVerifier = state.toBase64Pkce()
        if (codeVerifier.length < 43)
            error("Code verifier is too short.")
        if (codeVerifier.length > 128) // Must not exceed 128 characters long.
            codeVerifier = codeVerifier.substring(0, 128)
        val codeVerifierHashed = sha256(codeVerifier.toByteArray(Charsets.ISO_8859_1))
        val codeChallenge = codeVerifierHashed.toBase64Pkce()

        return SecureData(hashedStateBase64, codeVerifier, codeChallenge, codeChallengeMethod = "S256")
    }
}
