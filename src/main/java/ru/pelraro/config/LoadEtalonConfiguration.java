/*
 * Reads a JSON configuration from the app's assets and turns it into a DTORawConfiguration that
 * holds both the parsed config and the original text; the asset name is the command parameter.
 * onExecute runs on the single "FILE_IO" executor chosen in selectCodeExecutor. It reads the
 * asset, returns null if the read failed or the text is empty, and otherwise parses it. Malformed
 * JSON is logged and gives null, while a RequiredFieldException from the parser propagates out of
 * onExecute.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android_utils.AssetsUtils;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadEtalonConfiguration extends Command<String, DTORawConfiguration> {

    private static final Log LOG = Log.getLog("LoadEtalonConfiguration");

    private final Context mContext;

    public LoadEtalonConfiguration(final Context context, final String fileName) {
        super(fileName);
        mContext = context;
    }

    @Nullable
    private DTORawConfiguration parseJsonConfig(String json) throws RequiredFieldException {
        try {
            JSONObject response = new JSONObject(json);
            DTOConfigurationImpl config = new MailAppConfigurationParser(new AnalyticsSenderImpl(mContext)).parseModified(response);
            // The raw JSON is kept next to the parsed config so that
            // UpdateConfigurationOnDiskCommand can later write the original text rather than
            // re-serialize the object.
            return new DTORawConfigurationImpl(config, json);
        } catch (JSONException e) {
            LOG.e("Unable to parse json configuration from assets", e);
            return null;
        }
    }

    @Nullable
    private String readJsonConfigFromAssets() {
        try {
            // An IOException is logged and swallowed, so a missing asset becomes a null result
            // instead of a failure.
            return AssetsUtils.readAssets(mContext, getParams());
        } catch (IOException e) {
            LOG.e("Unable to read configuration from assets", e);
        }

        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(final ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Nullable
    @Override
    protected DTORawConfiguration onExecute(final ExecutorSelector executorSelector) throws RequiredFieldException {
        String jsonConfig = readJsonConfigFromAssets();
        // TextUtils.isEmpty treats both a failed read (null) and an empty asset as nothing to
        // parse.
        if (TextUtils.isEmpty(jsonConfig)) {
            return null;
        }
        return parseJsonConfig(jsonConfig);
    }
}
