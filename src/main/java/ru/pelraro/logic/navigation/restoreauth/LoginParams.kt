/*
 * Concrete login return params; the Login name and the login extras for the login screen all come
 * from BaseLoginReturnParams.
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

internal class LoginParams(login: String, emailResources: EmailServiceResources.MailServiceResources, accountType: Authenticator.Type,
                           hasActiveAccounts: Boolean)
    : BaseLoginReturnParams(login, emailResources, accountType, hasActiveAccounts)
