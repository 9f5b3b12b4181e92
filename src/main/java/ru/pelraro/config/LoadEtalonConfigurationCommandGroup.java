/*
 * Runs one LoadEtalonConfiguration for the asset "configuration.json". After that command runs, a
 * non-null result is added as the ETALON entry of a LoadConfigurationResult, and that result
 * object becomes the group's result.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadEtalonConfigurationCommandGroup extends CommandGroup {

    private static final String ETALON_CONFIG_ASSETS_PATH = "configuration.json";
    private LoadConfigurationResult mResult;

    public LoadEtalonConfigurationCommandGroup(Context context) {
        mResult = new LoadConfigurationResult();
        addCommand(new LoadEtalonConfiguration(context, ETALON_CONFIG_ASSETS_PATH));
    }

    @Nullable
    @Override
    protected Object onExecuteCommand(final Command<?, ?> command, final ExecutorSelector executors) {
        Object result = super.onExecuteCommand(command, executors);
        // A null result (missing or empty asset, bad JSON) skips recording, so the group result is
        // never set in that case.
        if (command instanceof LoadEtalonConfiguration && result != null) {
            Command<String, DTORawConfiguration> loadEtalonConfiguration = (LoadEtalonConfiguration) command;

            // Only the command loading the etalon asset path is tagged ETALON; each matching
            // execution appends another pair to the same result object.
            if (loadEtalonConfiguration.getParams().equals(ETALON_CONFIG_ASSETS_PATH)) {
                mResult.addConfiguration(ConfigurationType.ETALON, loadEtalonConfiguration.getResult());
                setResult(mResult);
            }
        }
        return result;
    }


}
