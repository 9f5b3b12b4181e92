/*
 * Always supplies a LeelooNewMailConfiguration for the new-mail screen.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

class NewMailConfigurationFactory() {

    fun createConfiguration(): NewMailConfiguration {
        return LeelooNewMailConfiguration()
    }
}
