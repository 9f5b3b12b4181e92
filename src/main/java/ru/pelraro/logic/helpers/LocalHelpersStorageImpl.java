/*
 * Persists helpers as JSON in a file named helpers under the app's files directory. Reads go
 * through LocalFileReader with HelperSerializer parsing, and writes are delegated to
 * UpdateHelpersOnDiskCommand. Read failures come back as null rather than as exceptions.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

public class LocalHelpersStorageImpl implements LocalHelpersStorage {

    private static final Log log = Log.getLog("LocalHelpersStorageImpl");

    private final String filePath;
    private final MailAppAnalytics analytics;

    public LocalHelpersStorageImpl(Context context) {
        filePath = context.getFilesDir().getAbsolutePath() + File.separator + "helpers";
        analytics = MailAppDependencies.analytics(context);
    }

    private Map<String, SparseArray<Helper>> parseHelpers(String string) {
        try {
            return HelperSerializer.fromJson(string);
        } catch (JSONException e) {
            // Malformed JSON becomes null rather than an exception.
            return null;
        }
    }

    @Override
    public Command<?, Boolean> createUpdateCommand(Map<String, SparseArray<Helper>> helpers) {
        return new UpdateHelpersOnDiskCommand(helpers, filePath);
    }

    @Override
    public Map<String, SparseArray<Helper>> loadHelpersMap() {
        try {
            return new LocalFileReader<>(this::parseHelpers)
                    .readFile(filePath, 40960L);
        } catch (Exception e) {
            // Any exception from reading or parsing is logged and reported as null, which
            // SynchronizedLocalHelperStorage turns into an empty map.
            log.e("Unable to load local helpers info", e);
            return null;
        }
    }
}
