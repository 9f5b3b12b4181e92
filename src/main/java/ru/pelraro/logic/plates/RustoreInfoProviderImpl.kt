/*
 * Supplies RuStore facts to configuration code, computing each value once per instance, on first
 * read.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.RustoreInfoProvider
import ru.pelraro.utils.RuStoreUtil

class RustoreInfoProviderImpl(context: Context) : RustoreInfoProvider {

    /**
     * LazyThreadSafetyMode.NONE applies no locking and assumes access from a single thread.
     */
    private val rustoreVersionLazy = lazy(LazyThreadSafetyMode.NONE) {
        RuStoreUtil.getVersionCode(context)
    }

    /**
     * The background-permission answer is taken from RuStoreUtil.isPackageInstalled, not from any
     * permission check.
     */
    private val backgroundPermissionLazy = lazy(LazyThreadSafetyMode.NONE) {
        RuStoreUtil.isPackageInstalled(context)
    }

    override val isRuStoreHasBackgroundPermission: Boolean
        get() = hasBackgroundPermission()

    override val rustoreVersion: Int?
        get() = readRustoreVersion()

    private fun readRustoreVersion() = rustoreVersionLazy.value

    private fun hasBackgroundPermission() = backgroundPermissionLazy.value
}
