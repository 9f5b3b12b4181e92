/*
 * Navigation screen for the external account migration flow, carrying the email and mode; it
 * passes two empty strings to the Screen base.
 */
package ru.pelraro.authorizesdk.presentation.accountmigration

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

class ExternalAccMigrationComposeScreen(val email: String, val mode: String) :
    Screen<String>(
        "",
        "",
    )
