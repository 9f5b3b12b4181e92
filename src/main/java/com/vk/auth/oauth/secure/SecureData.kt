/*
 * Plain holder for the values one generation produces: the state, the verifier, the challenge and
 * its method.
 */
package com.vk.auth.oauth.secure

internal class SecureData(
    val state: String,
    val codeVerifier: String,
    val codeChallenge: String,
    val codeChallengeMethod: String,
)
