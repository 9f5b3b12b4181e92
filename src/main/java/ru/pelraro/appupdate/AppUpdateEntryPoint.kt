/*
 * Hilt entry point that lets code outside injection fetch AppUpgradeHandler from the singleton
 * component.
 */
package ru.pelraro.appupdate

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@EntryPoint
internal interface AppUpdateEntryPoint {

    fun getAppUpgradeHandler(): AppUpgradeHandler
}
