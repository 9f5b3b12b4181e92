/*
 * Writes a string to the given path exactly as given, with no parsing or reformatting, unlike
 * UpdateConfigurationOnDiskCommand.
 */
package ru.pelraro.config;

import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.fs.WriteFileCommand;

/**
 * Сохранение конфигурации на диск
 */
public class UpdateSettingsConfigurationOnDiskCommand extends WriteFileCommand<String> {

    public UpdateSettingsConfigurationOnDiskCommand(String config, String fileName) {
        super(fileName, config);
    }

    @Nullable
    @Override
    protected String serialize(String config) {
        return config;
    }
}
