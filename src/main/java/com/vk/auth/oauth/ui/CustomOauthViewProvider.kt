/*
 * Lets a caller check, from the OAuth count, whether a custom view applies, and then create that
 * view inside a parent.
 */
package com.vk.auth.oauth.ui

import android.view.View
import android.view.ViewGroup

interface CustomOauthViewProvider {
    class ProvideParams(val oauthCount: Int)

    fun checkCanBeProvided(params: ProvideParams): Boolean

    fun provide(parent: ViewGroup): View
}
