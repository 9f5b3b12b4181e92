/*
 * Stores a DTORawConfiguration at the given path through WriteFileCommand. What is written is its
 * raw JSON text, reformatted by JsonFormatModifier, not the parsed object.
 */
package ru.pelraro.config;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.utils.json.modifier.JsonFormatModifier;

/**
 * Сохранение конфигурации на диск
 */
public class UpdateConfigurationOnDiskCommand extends WriteFileCommand<DTORawConfiguration> {

    public UpdateConfigurationOnDiskCommand(DTORawConfiguration rawConfiguration, String fileName) {
        super(fileName, rawConfiguration);
    }

    @Nullable
    @Override
    protected String serialize(DTORawConfiguration params) {
        try {
            // The raw text is re-parsed here, so changes made to the parsed config after loading
            // are not written; invalid JSON is rethrown unchecked as a RuntimeException.
            return new JsonFormatModifier().transform(new JSONObject(params.getRawConfig())).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
