/*
 * Fulfils the SetUp contract with an empty setUp that does no work.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication

class SetUpPrebid : SetUp {
    override fun setUp(mailApplication: MailApplication) {
    }
}
