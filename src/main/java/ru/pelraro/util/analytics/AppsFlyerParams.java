/*
 * Saves two attribution sub-parameters and reads them back. saveConversionData turns af_sub1 and
 * af_sub2 into the JSON object {"1": ..., "2": ...}. It writes that JSON to default
 * SharedPreferences and to data.txt under the app's external files directory. Reads go through
 * readParams, which uses the preferences copy if both fields are non-empty, otherwise falls back
 * to the file, and then parses the result. initDirectory must run first, because the static
 * directory field is null until it does.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FixedEnvironment;

public class AppsFlyerParams {
    private static final Log log = Log.getLog("AppsFlyerParams");
    /**
     * Only readParams takes this lock, and saving does not.
     */
    private static final Object lock = new Object();
    private static String directory;

    private static String ensureDirectory() {
        File distributorsFile = new File(directory);
        // mkdirs returns false when the directory already exists, so the second check accepts an
        // existing directory. It returns null only when the path is neither created nor an
        // existing directory.
        if (!distributorsFile.mkdirs() && !(distributorsFile.exists() && distributorsFile.isDirectory())) {
            log.w("Couldn't create directory for distributors.txt");
            return null;
        }
        return distributorsFile.getAbsolutePath();
    }

    /**
     * getString throws when the key is missing, which is turned into null. A stored empty string
     * is returned as "".
     */
    private static String getParam(Context context, String key) {
        JSONObject json = readParams(context);
        String value;
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            value = null;
        }
        return value;
    }

    public static String getSubParam1(Context context) {
        return getParam(context, "1");
    }

    public static String getSubParam2(Context context) {
        return getParam(context, "2");
    }

    private static JSONObject readParams(Context context) {
        synchronized (lock) {
            String urlParams = loadParams(context, "data.txt");

            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(urlParams)) {
                try {
                    params = new JSONObject(urlParams);
                } catch (JSONException e) {
                    log.e("AppsFlyer params is invalid", e);
                }
            } else {
                log.w("AppsFlyer params is empty");
            }
            return params;
        }
    }

    public static void initDirectory(Context context) {
        // Any null from getExternalFilesDir is joined as the text "null". The path ends with a
        // separator.
        directory = context.getExternalFilesDir(null) + File.separator + "myMail" + File.separator;
    }

    /**
     * Incomplete means empty text, invalid JSON, or any named field that is missing or empty. For
     * example, {"1":"a","2":""} is incomplete.
     */
    private static boolean isParamsIncomplete(String params, String... fields) {
        if (TextUtils.isEmpty(params)) {
            return true;
        }
        try {
            final JSONObject json = new JSONObject(params);
            for (String field : fields) {
                if (!json.has(field) || TextUtils.isEmpty(json.getString(field))) {
                    return true;
                }
            }
            return false;

        } catch (JSONException e) {
            log.e("error", e);
            return true;
        }
    }

    private static String loadParams(Context context, String fileName) {
        String urlParams = PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_appsflyer_params", "");
        // The preferences default of "" counts as incomplete. So does any saved conversion without
        // af_sub2, which sends the read to the file copy of the same data.
        if (isParamsIncomplete(urlParams, "1", "2")) {
            urlParams = loadStoredParams(fileName);
        }
        return urlParams;
    }

    private static String buildParamsJson(Map<String, Object> conversionData) {
        JSONObject params = new JSONObject();
        try {
            log.d("getAppsflyerParamsFromNetwork : " + Arrays.toString(conversionData.entrySet().toArray()));
            // An absent key is stored as an empty string.
            String sub1 = conversionData.get("af_sub1") != null ? String.valueOf(conversionData.get("af_sub1")) : null;
            String sub2 = conversionData.get("af_sub2") != null ? String.valueOf(conversionData.get("af_sub2")) : null;

            // A value whose text is empty is also stored as "". Both keys are always present in
            // the result.
            params.put("1", TextUtils.isEmpty(sub1) ? "" : sub1);
            params.put("2", TextUtils.isEmpty(sub2) ? "" : sub2);
        } catch (JSONException e) {
            log.e("Error while writing json", e);
        }
        return params.toString();
    }

    /**
     * The file is opened under the static directory field. The directory parameter appears only in
     * the warning. Lines are joined without separators. A read failure returns "" or whatever was
     * read before the error.
     */
    private static String readFile(String directory, String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        BufferedReader br = null;
        try {
            in = new DataInputStream(new FileInputStream(new File(AppsFlyerParams.directory, fileName)));
            br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            log.w("cannot read file '" + directory + "' :", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    log.w("cannot close DatatInputStream: ", e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    log.w("cannot close BufferedReader: ", e);
                }
            }
        }
        return sb.toString();
    }

    private static void writeFile(String fileName, String content) {
        // Writing happens only when external storage is mounted writable. Otherwise the call
        // returns silently, and only the preferences copy is kept.
        if (Environment.MEDIA_MOUNTED.equals(FixedEnvironment.getExternalStorageState())) {
            FileOutputStream fileOutputStream = null;
            try {
                String dir = ensureDirectory();
                if (dir != null) {
                    File file = new File(dir, fileName);
                    // FileOutputStream replaces any existing content, so the file holds only the
                    // latest parameters.
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                log.w("cannot write to file: ", e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        log.w("cannot close BufferedWriter: ", e);
                    }
                }
            }
        }
    }

    private static void saveToPreferences(Context context, String key, String value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    static void saveConversionData(Context context, Map<String, Object> conversionData) {
        String params = buildParamsJson(conversionData);
        log.d("getAppsflyerParamsFromNetwork result : " + params);

        // Preferences are written before the file, so the preferences copy is saved even when the
        // file cannot be written.
        saveToPreferences(context, "key_pref_appsflyer_params", params);
        writeFile("data.txt", params);
    }

    private static String loadStoredParams(String fileName) {
        final String state = FixedEnvironment.getExternalStorageState();
        // Reading also works on read-only media. Any other storage state returns "", which
        // readParams treats as empty and turns into an empty JSON object.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return readFile(directory, fileName);
        }
        return "";
    }
}
