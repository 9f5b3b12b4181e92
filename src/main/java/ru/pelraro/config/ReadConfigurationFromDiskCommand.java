/*
 * Reads the configuration file at the given path through ReadFileCommand. parse builds a
 * DTORawConfigurationImpl holding the parsed config and the original JSON, using the same parser
 * as the asset loader.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.util.log.Log;

/**
 * Команда чтения конфигурации с диска.
 */
public class ReadConfigurationFromDiskCommand extends ReadFileCommand<DTORawConfiguration> {

    private static final Log LOG = Log.getLog("ReadConfigurationFromDiskCommand");

    private Context mContext;

    public ReadConfigurationFromDiskCommand(Context context, String filePath) {
        super(filePath);
        mContext = context;
    }

    @Nullable
    @Override
    protected DTORawConfiguration parse(String json) throws RequiredFieldException {
        try {
            // Malformed JSON is logged and gives null; a RequiredFieldException from the parser
            // propagates to the command.
            JSONObject response = new JSONObject(json);

            DTOConfigurationImpl config = new MailAppConfigurationParser(new AnalyticsSenderImpl(mContext)).parseModified(response);
            return new DTORawConfigurationImpl(config, json);
        } catch (JSONException e) {
            LOG.e("Unable to parse json configuration from disk", e);
            return null;
        }
    }
}
