/*
 * Controls contact export: rescheduling, the on/off switch and the last backup period.
 */
package ru.pelraro.addressbook.backup

interface SystemContactsBackuper {

    fun reschedule()
    fun turnOnExport()
    fun turnOffExport()
    fun getLastContactsBackupPeriodInHours(): Int
    fun isTurnedOn(): Boolean
}
