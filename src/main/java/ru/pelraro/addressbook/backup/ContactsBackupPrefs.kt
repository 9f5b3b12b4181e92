/*
 * Stores the last backup period and the on/off switch for contact export.
 */
package ru.pelraro.addressbook.backup

interface ContactsBackupPrefs {
    var lastBackupPeriod: Int
    var isTurnedOn: Boolean
}
