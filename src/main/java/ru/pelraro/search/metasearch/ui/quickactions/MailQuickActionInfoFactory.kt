/*
 * Creates a new MailQuickActionInfoProvider on every createProvider call.
 */
package ru.pelraro.search.metasearch.ui.quickactions

class MailQuickActionInfoFactory {

    fun createProvider(): QuickActionInfoProvider {
        return MailQuickActionInfoProvider()
    }

}
