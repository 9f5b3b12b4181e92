/*
 * Supplies the serializer for WriteFileCommand, turning the per-login helper map into JSON text
 * with HelperSerializer for the given file path.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Log;

public class UpdateHelpersOnDiskCommand extends WriteFileCommand<Map<String, SparseArray<Helper>>> {

    private static final Log log = Log.getLog("UpdateHelpersOnDiskCommand");

    public UpdateHelpersOnDiskCommand(Map<String, SparseArray<Helper>> helpers, String filePath) {
        super(filePath, helpers);
    }

    @Override
    protected String serialize(Map<String, SparseArray<Helper>> data) {
        try {
            return HelperSerializer.toJsonString(data);
        } catch (JSONException e) {
            log.e("Unable to save helpers configuration", e);
            return null;
        }
    }

}
