/*
 * Extends OAuthProvider so the OAuth flow can be started from a Fragment.
 */
package com.vk.auth.oauth

import androidx.fragment.app.Fragment

interface VerificationProvider : OAuthProvider {
    fun startOAuthByFragment(fragment: Fragment)
}
