/*
 * Implements ConfigurationStorage by returning a LoadConfigurationCommandGroup built from the held
 * Context and the fields of the storage params, which are passed through unchanged.
 */
package ru.pelraro.config.storage

import android.content.Context
import ru.pelraro.config.ConfigStorageFactory
import ru.pelraro.config.LoadConfigurationCommandGroup
import ru.pelraro.mailbox.cmd.CommandGroup

class NetworkConfigurationStorageImpl(private val context: Context, private val params: ConfigStorageFactory.NetworkStorageParams) : ConfigurationStorage {
    /**
     * A new command group is built on each call, and the Params arguments are positional, so their
     * order must match that constructor.
     */
    override fun createLoadCommand(): CommandGroup =
            LoadConfigurationCommandGroup(context, LoadConfigurationCommandGroup.Params(
                    params.configOutdatingCheckers,
                    params.segments,
                    params.behaviorName,
                    params.currentOmicronConfigVersion,
                    params.currentOmicronConfigHash,
                    params.currentOmicronSegment,
                    params.isNeedToRemoveSensitivePostParams
            ))
}
