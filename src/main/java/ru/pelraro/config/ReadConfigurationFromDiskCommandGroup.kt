/*
 * Reads the chosen configuration files from disk as commands of one group and gathers the parsed
 * ones into a LoadConfigurationResult keyed by type. The constructor resolves each type's file
 * path, records which type owns that path, and queues one read command per path. When the group
 * completes, convertToResult maps each command back to its type through that path.
 */
package ru.pelraro.config

import android.content.Context
import java.util.Arrays
import java.util.HashMap
import kotlin.jvm.JvmOverloads
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.BaseSimultaneousCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.DirectoryRepository

class ReadConfigurationFromDiskCommandGroup @JvmOverloads constructor(context: Context,
        typesToLoad: List<ConfigurationType> = Arrays.asList(
                ConfigurationType.SETTINGS,
                ConfigurationType.OMICRON
        )) : BaseSimultaneousCommandGroup<LoadConfigurationResult>() {

    /**
     * Path to type; if two types shared one path, the later type would overwrite the earlier one.
     */
    private val pendingLoads = HashMap<String, ConfigurationType>(3)

    init {
        for (type in typesToLoad) {
            val configFileName = getConfigFileName(context, type)
            pendingLoads[configFileName] = type
            addCommand(ReadConfigurationFromDiskCommand(context, configFileName))
        }
    }

    private fun getConfigFileName(context: Context, type: ConfigurationType): String {
        return DirectoryRepository.from(context).getConfigurationPath(type.fileName)
    }

    override fun convertToResult(internalResult: Map<*, *>): LoadConfigurationResult {
        val result = LoadConfigurationResult()
        @Suppress("UNCHECKED_CAST")
        (internalResult as Map<ReadConfigurationFromDiskCommand, ResultHolder>).forEach { (c, r) ->
            val type = pendingLoads[c.params]
            val configuration = r.value
            // Any other value, null included, is skipped, so that type is missing from the result.
            if (configuration is DTORawConfiguration) {
                result.addConfiguration(type, configuration)
            }
        }
        return result
    }

}
