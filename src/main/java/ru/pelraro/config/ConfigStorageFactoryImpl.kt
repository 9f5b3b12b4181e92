/*
 * Builds each configuration storage around the Context held by this instance. Every call
 * constructs a new storage object, so a caller that needs one shared storage must keep the
 * returned instance itself.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.config.storage.AssetsConfigurationStorage
import ru.pelraro.config.storage.LocalConfigurationStorageImpl
import ru.pelraro.config.storage.NetworkConfigurationStorageImpl

class ConfigStorageFactoryImpl(val context: Context) : ConfigStorageFactory {

    /**
     * The overrides narrow the return types to concrete classes, so code holding this class gets
     * the concrete storage API.
     */
    override fun createEtalonStorage(): AssetsConfigurationStorage {
        return AssetsConfigurationStorage(context)
    }

    override fun createLocalStorage(): LocalConfigurationStorageImpl {
        return LocalConfigurationStorageImpl(context)
    }

    override fun createNetworkStorage(
        params: ConfigStorageFactory.NetworkStorageParams
    ): NetworkConfigurationStorageImpl {
        return NetworkConfigurationStorageImpl(context, params)
    }
}
