/*
 * Reads a file through ReadFileCommand and parses its text into the per-login helper map with
 * HelperSerializer.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.util.log.Log;

public class ReadHelpersFromDiskCommand extends ReadFileCommand<Map<String, SparseArray<Helper>>> {
    private static final Log log = Log.getLog("ReadHelpersFromDiskCommand");

    protected ReadHelpersFromDiskCommand() {
        super(null);
    }

    @Override
    protected Map<String, SparseArray<Helper>> parse(String content) {
        try {
            return HelperSerializer.fromJson(content);
        } catch (JSONException e) {
            // Parse failures are logged and yield null instead of propagating.
            log.e("Unable to parse helpers configuration from disk", e);
            return null;
        }
    }
}
