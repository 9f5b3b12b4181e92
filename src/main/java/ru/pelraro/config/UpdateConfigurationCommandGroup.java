/*
 * Writes each raw configuration to its per-type path and reports whether every type was saved. The
 * constructor maps each type to a path from DirectoryRepository. It adds a write command only for
 * entries whose raw config and parsed config are non-null. After each write, the group result is
 * set to whether every mapped type is in the success set.
 */
package ru.pelraro.config;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;

public class UpdateConfigurationCommandGroup extends CommandGroup {

    private final Map<ConfigurationType, String> mFilePath = new HashMap<>();
    private final Set<ConfigurationType> mSavedSuccess = new HashSet<>();

    public UpdateConfigurationCommandGroup(Context context, List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations) {
        for (Pair<ConfigurationType, DTORawConfiguration> pair : rawConfigurations) {
            String path = getPath(context, pair.first);
            // The path is recorded even when the write is skipped, so a type with a null config
            // never reaches mSavedSuccess: with one valid ETALON entry and one null entry, the
            // result is false after the write.
            mFilePath.put(pair.first, path);
            if (pair.second != null && pair.second.getConfig() != null) {
                addCommand(new UpdateConfigurationOnDiskCommand(pair.second, path));
            }
        }

    }

    @Nullable
    private ConfigurationType getTypeByPath(String path) {
        for (Map.Entry<ConfigurationType, String> entry : mFilePath.entrySet()) {
            if (entry.getValue().equals(path)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private boolean isAllSaved() {
        return mSavedSuccess.containsAll(mFilePath.keySet());
    }


    public String getPath(Context context, ConfigurationType type) {
        return DirectoryRepository.from(context).getConfigurationPath(type.getFileName());
    }

    @Nullable
    @Override
    protected Object onExecuteCommand(final Command<?, ?> command, final ExecutorSelector executors) {
        Object result = super.onExecuteCommand(command, executors);

        if (command instanceof UpdateConfigurationOnDiskCommand && result != null) {
            UpdateConfigurationOnDiskCommand updateConfigurationOnDiskCommand = (UpdateConfigurationOnDiskCommand) command;
            ConfigurationType type = getTypeByPath(updateConfigurationOnDiskCommand.getParams().getPath());

            // A false write result leaves the type out of the success set.
            if ((Boolean) result) {
                mSavedSuccess.add(type);
            }

            // Recomputed after every write, so only the value set after the last command reflects
            // all of them.
            setResult(isAllSaved());

        }
        return result;
    }

}
