/*
 * Holds the nine sync intervals of Configuration.AppSettingsSyncIntervals as plain values, giving
 * data-class equality, copy and toString. Units are not fixed here; each value is passed through
 * unchanged.
 */
package ru.pelraro.config

data class AppSettingsSyncIntervalsImpl(
    override val metaThreadInterval: Int,
    override val helpersInterval: Int,
    override val mailCheckInterval: Int,
    override val boundAccsListInterval: Int,
    override val filtersInterval: Int,
    override val aliasesInterval: Int,
    override val collectorsInterval: Int,
    override val unpaidBillsCounterInterval: Int,
    override val xmailMigrationInterval: Int,
) : Configuration.AppSettingsSyncIntervals
