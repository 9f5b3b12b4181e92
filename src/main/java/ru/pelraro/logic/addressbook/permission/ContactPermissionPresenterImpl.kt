/*
 * Switches system contacts export on or off after the contacts permission result, creating a new
 * backuper for each call.
 */
package ru.pelraro.logic.addressbook.permission

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.config.ConfigurationRepository

class ContactPermissionPresenterImpl(
    private val configRepo: ConfigurationRepository,
    private val backuperFactory: SystemContactsBackuperFactory
) : ContactPermissionPresenter {

    override fun onPermissionDenied() {
        backuperFactory.create().turnOffExport()
    }

    /**
     * A granted permission alone does not enable export: when the configuration disables it,
     * export is explicitly turned off.
     */
    override fun onPermissionGranted() {
        val isExportConfigEnabled =
                configRepo.configuration.contactsExportConfig.run { isEnabled }

        if (isExportConfigEnabled) {
            backuperFactory.create().turnOnExport()
        } else {
            backuperFactory.create().turnOffExport()
        }
    }

}
