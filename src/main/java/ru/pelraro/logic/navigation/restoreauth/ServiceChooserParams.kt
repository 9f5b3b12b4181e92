/*
 * Return parameters for the service chooser screen, with fixed name and auth-interrupted
 * notification texts.
 */
package ru.pelraro.logic.navigation.restoreauth

import com.my.mail.R

internal class ServiceChooserParams(hasActiveAccounts: Boolean) : ReturnParams(
    name = "ServiceChooser",
    notificationTitleId = R.string.auth_interrupted_title,
    notificationTextId = R.string.auth_interrupted_text,
    hasActiveAccounts = hasActiveAccounts
)
