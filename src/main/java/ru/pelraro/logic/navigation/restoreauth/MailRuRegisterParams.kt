/*
 * Registration return params named MailRuRegister that carry AccountData; all behavior comes from
 * RegisterReturnParams.
 */
package ru.pelraro.logic.navigation.restoreauth

import com.my.mail.R
import ru.pelraro.registration.ui.AccountData

internal class MailRuRegisterParams(val account: AccountData, hasActiveAccounts: Boolean)
    : RegisterReturnParams("MailRuRegister", R.string.register_interrupted_title, R.string.register_interrupted_text,
        hasActiveAccounts)
