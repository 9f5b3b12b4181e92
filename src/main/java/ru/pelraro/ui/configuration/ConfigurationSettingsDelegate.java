/*
 * Connects the stored configuration and the settings screen. createSettingsField builds the
 * settings field tree and fills it from the current configuration and from the stored SETTINGS
 * entry. saveSettings writes JSON to the SETTINGS configuration file through a command run on the
 * RequestArbiter found by Locator, and saveEmptySettings writes an empty JSON object in its place.
 */
package ru.pelraro.ui.configuration;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.UpdateSettingsConfigurationOnDiskCommand;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.mailapp.ConfigSettingsDefinition;
import ru.pelraro.mailapp.ConfigSettingsMapper;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

public class ConfigurationSettingsDelegate {
    @NonNull
    private final Context appContext;

    public ConfigurationSettingsDelegate(@NonNull Context appContext) {
        this.appContext = appContext;
    }

    @NonNull
    public Field createSettingsField() {
        Field rootField = ConfigSettingsDefinition.buildConfigSettings();

        Configuration conf = ConfigurationRepository.from(appContext).getConfiguration();
        List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigItems = conf.getConfigurations();

        // The mapper gets the current DTO configuration and the SETTINGS configuration separately;
        // when none is stored, an empty DTOConfigurationImpl is passed instead.
        ConfigSettingsMapper.map(rootField.asStrictObjectField(), conf.getDtoConfiguration(), findSettingsConfig(rawConfigItems));

        return rootField;
    }

    @NonNull
    private DTOConfiguration findSettingsConfig(List<Pair<ConfigurationType, DTORawConfiguration>> confList) {
        for (Pair<ConfigurationType, DTORawConfiguration> item : confList) {
            // A failed local read (no overrides stored yet) adds the SETTINGS entry with a null
            // configuration, as UpdateConfigurationCommandGroup reads it.
            if (item.first == ConfigurationType.SETTINGS && item.second != null && item.second.getConfig() != null) {
                return item.second.getConfig();
            }
        }
        return new DTOConfigurationImpl();
    }

    public ObservableFuture saveEmptySettings() {
        JSONObject empty = new JSONObject();
        return saveSettings(empty.toString());
    }

    public ObservableFuture saveSettings(String json) {

        // The file path is the SETTINGS type's file name resolved in the configuration directory;
        // the returned future belongs to the command run on the located RequestArbiter.
        String settingsPath = DirectoryRepository.from(appContext).getConfigurationPath(ConfigurationType.SETTINGS.getFileName());
        UpdateSettingsConfigurationOnDiskCommand command = new UpdateSettingsConfigurationOnDiskCommand(json, settingsPath);
        return command.execute(Locator.locate(appContext, RequestArbiter.class));
    }
}
