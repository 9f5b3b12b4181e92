/*
 * Loads configuration as a chain of commands, where each finished command decides what runs next.
 * A parameter-building command runs first. When it finishes, the group may queue a network request
 * for the Omicron configuration, and it always queues a read of the settings file from disk.
 * Successful network and disk results collect in one shared result object, which is set as the
 * group result after each one. If the primary network request fails, the pending commands are
 * dropped and the chain restarts once in fallback mode.
 */
package ru.pelraro.config

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cmd.server.OmicronConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronFallbackConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronParams
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.DirectoryRepository

class LoadConfigurationCommandGroup(private val context : Context, private val params: Params) : CommandGroup() {

    /**
     * Shared by the Omicron and settings branches, so the group result holds every configuration
     * loaded so far.
     */
    private val loadConfigurationResult = LoadConfigurationResult()

    /**
     * Only the OMICRON checker is consulted below; the remaining fields are copied into the
     * Omicron request parameters.
     */
    data class Params(val configOutdatingCheckers: Map<ConfigurationType, ConfigurationOutdatingChecker>,
                      val segments: List<String>,
                      val behaviorName: String,
                      val currentOmicronConfigVersion: String?,
                      val currentOmicronConfigHash: String?,
                      val currentOmicronSegment: String?,
                      val isNeedToRemoveSensitivePostParams: Boolean)

    /**
     * Only this command is queued at start, with the fallback flag off; later commands are added
     * as each one completes.
     */
    init {
        addCommand(CreateParamsCommand(context, params, false))
    }

    /**
     * The fallback subclass still matches the OmicronConfigurationRequest branch in
     * onExecuteCommand, which tells the two apart by type.
     */
    private fun createOmicronConfigurationRequest(context: Context, omicronParams: OmicronParams, useFallback: Boolean) : OmicronConfigurationRequest {
        return if (useFallback) {
            OmicronFallbackConfigurationRequest(context, omicronParams)
        } else {
            OmicronConfigurationRequest(context, omicronParams)
        }

    }

    private fun createSettingsCommand() : Command<*, *> {
        val configurationPath = DirectoryRepository.from(context).getConfigurationPath(ConfigurationType.SETTINGS.fileName)
        return ReadConfigurationFromDiskCommand(context, configurationPath)
    }

    /**
     * Runs the command through super, reacts to its outcome by queueing follow-up commands, then
     * returns the outcome unchanged.
     */
    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(command, selector)
        when {
            command is CreateParamsCommand && result is CreateParamsCommand.ResultParamsData -> {
                val resultData = result as CreateParamsCommand.ResultParamsData
                // a "stub" host means no Omicron backend is configured for this build
                val isCustomOmicronBackedConfigured = context.getString(R.string.omicron_api_default_host) != "stub"
                // For example, with a real host and an outdated OMICRON checker, the network
                // request is queued before the settings read; otherwise only the settings read
                // runs.
                params.configOutdatingCheckers.forEach { (key, checker) ->
                    if (isCustomOmicronBackedConfigured && key == ConfigurationType.OMICRON && checker.isOutdated()) {
                        addCommand(createOmicronConfigurationRequest(context, resultData.omicronParams, resultData.useFallback))
                    }
                }
                addCommand(createSettingsCommand())
            }
            command is OmicronConfigurationRequest -> {
                when {
                    // Not modified: nothing is added, and any settings result already set stays as
                    // the group result.
                    NetworkCommand.statusNotModified(result) -> Unit
                    NetworkCommand.statusOK(result) -> {
                        // This unchecked cast relies on statusOK having confirmed an OK status.
                        result as CommandStatus.OK<DTORawConfiguration>
                        loadConfigurationResult.addConfiguration(ConfigurationType.OMICRON, result.data)
                        setResult(loadConfigurationResult)
                    }
                    // Any other status on the primary request clears queued commands, including
                    // the settings read, and rebuilds the parameters with fallback on, which
                    // queues both again. A failed fallback request matches no case, so there is no
                    // third attempt.
                    command !is OmicronFallbackConfigurationRequest -> {
                        removeAllCommands()
                        addCommand(CreateParamsCommand(context, params, true))
                    }
                }
            }
            command is ReadConfigurationFromDiskCommand -> {
                // A null disk result adds nothing and leaves the group result as it was.
                command.result?.let {
                    loadConfigurationResult.addConfiguration(ConfigurationType.SETTINGS, it)
                    setResult(loadConfigurationResult)
                }
            }
        }
        return result
    }

    /**
     * Passes useFallback through unchanged, so the group knows which request class to build from
     * the result.
     */
    class CreateParamsCommand(private val mContext: Context, params: Params, private val useFallback: Boolean) : Command<Params, CreateParamsCommand.ResultParamsData>(params) {

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            return selector.getSingleCommandExecutor("COMPUTATION")
        }

        /**
         * Device ID and device info come from DeviceInfoEntryPoint, so this work runs on the
         * computation executor rather than the caller's thread.
         */
        override fun onExecute(selector: ExecutorSelector): ResultParamsData {
            return ResultParamsData(
                OmicronParams.Default.from(mContext, params.segments, params.behaviorName,
                    params.currentOmicronConfigVersion, params.currentOmicronConfigHash, params.currentOmicronSegment,
                    DeviceInfoEntryPoint.obtainDeviceIdProvider(mContext), DeviceInfoEntryPoint.deviceInfoFactory(mContext),
                    params.isNeedToRemoveSensitivePostParams), useFallback
            )
        }

        data class ResultParamsData(val omicronParams: OmicronParams, val useFallback: Boolean)
    }

}
