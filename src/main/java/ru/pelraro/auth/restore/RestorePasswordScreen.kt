/*
 * Navigation target for the restore-password fragment, carrying the URL to open, the login to
 * restore and the tsaCookie value.
 */
package ru.pelraro.auth.restore

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

internal class RestorePasswordScreen(
    val restoreUrl: String,
    val loginToRestore: String,
    val tsaCookie: String
) : Screen<String>("", RestorePasswordFragment.FRAGMENT_TAG)
