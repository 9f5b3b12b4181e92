/*
 * Navigation screen carrying the email and mode, listening under the fragment's result key.
 */
package ru.pelraro.authorizesdk.presentation.accountmigration

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

class ExternalAccMigrationScreen(
    val email: String?,
    val mode: ExternalAccMigrationFragment.Mode
) : Screen<String>(
    "",
    ExternalAccMigrationFragment.getResultKey()
)
