/*
 * Converts helper records between server DTOs, JSON text, and a map from login to a SparseArray of
 * Helper keyed by integer index. toHelper and toSparseArray turn DTOs into Helper objects.
 * fromJson and toJsonString read and write one JSON layout: an object per login, then an object
 * per index written as a decimal string, then the fields state, time, show_count and close_count.
 * Each parse and serialize method hands the next level down to a helper method.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperSerializer {

    public static Helper toHelper(DTOHelper dto) {
        return new Helper(dto.getState(), dto.getTime(), dto.getShowCount(), dto.getCloseCount());
    }

    /**
     * An empty list gives an empty array; if two DTOs share an index, the later one in the list
     * wins.
     */
    public static SparseArray toSparseArray(List<DTOHelper> dto) {
        SparseArray helpers = new SparseArray();
        for (DTOHelper element : dto) {
            helpers.put(element.getIndex(), toHelper(element));
        }
        return helpers;
    }

    /**
     * For example {"u":{"3":{"state":true,"time":5,"show_count":1,"close_count":0}}} yields key u
     * mapped to an array holding one Helper at index 3; a missing or mistyped field throws
     * JSONException.
     */
    public static Map<String, SparseArray<Helper>> fromJson(String string) throws JSONException {
        return parseHelpersMap(new JSONObject(string));
    }

    private static Helper parseHelper(JSONObject object) throws JSONException {
        return new Helper(object.getBoolean("state"), object.getLong("time"),
                object.getInt("show_count"), object.getInt("close_count"));
    }

    private static SparseArray<Helper> parseHelperArray(JSONObject jsonObject) throws JSONException {
        SparseArray<Helper> result = new SparseArray<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject jsonObjectNext = jsonObject.getJSONObject(key);
            // Keys must be decimal integers; anything else makes Integer.parseInt throw
            // NumberFormatException rather than JSONException.
            result.put(Integer.parseInt(key), parseHelper(jsonObjectNext));
        }
        return result;
    }

    private static Map<String, SparseArray<Helper>> parseHelpersMap(JSONObject jsonObject) throws JSONException {
        Map<String, SparseArray<Helper>> result = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject jsonObjectNext = jsonObject.getJSONObject(key);
            result.put(key, parseHelperArray(jsonObjectNext));
        }
        return result;
    }

    private static JSONObject serializeHelperArray(SparseArray<Helper> array) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < array.size(); i++) {
            // Indexes are written as decimal strings so parseHelperArray can read them back with
            // Integer.parseInt.
            object.put(Integer.toString(array.keyAt(i)), serializeHelper(array.valueAt(i)));
        }
        return object;
    }

    private static JSONObject serializeHelpersMap(Map<String, SparseArray<Helper>> map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, SparseArray<Helper>> entry : map.entrySet()) {
            object.put(entry.getKey(), serializeHelperArray(entry.getValue()));
        }
        return object;
    }

    private static JSONObject serializeHelper(Helper helper) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", helper.getState());
        jsonObject.put("time", helper.getTime());
        jsonObject.put("show_count", helper.getShowCount());
        jsonObject.put("close_count", helper.getCloseCount());
        return jsonObject;
    }

    public static String toJsonString(Map<String, SparseArray<Helper>> helpers) throws JSONException {
        return serializeHelpersMap(helpers).toString();
    }
}
