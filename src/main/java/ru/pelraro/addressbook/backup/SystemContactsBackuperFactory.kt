/*
 * Creates SystemContactsBackuper instances; the worker obtains one through Locator.
 */
package ru.pelraro.addressbook.backup

interface SystemContactsBackuperFactory {
    fun create(): SystemContactsBackuper
}
