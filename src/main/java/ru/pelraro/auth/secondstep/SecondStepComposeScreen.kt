/*
 * Navigation target for the second-step screen, holding the login, the URL, an optional cookie
 * header, the isXmailMigration flag and paramXmailFrom.
 */
package ru.pelraro.auth.secondstep

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

internal class SecondStepComposeScreen(
    val login: String,
    val url: String,
    val secondStepCookieHeader: String?,
    val isXmailMigration: Boolean,
    val paramXmailFrom: String?
) : Screen<String>("")
