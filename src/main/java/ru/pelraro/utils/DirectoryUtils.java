/*
 * Finds storage roots and the DCIM folders under them, and picks the app's own external folder by
 * API level. getStorageDirectories builds a name-to-File map from primary external storage plus
 * either the SECONDARY_STORAGE variable or a scan of /storage; getDcimDirectories turns that map
 * into de-duplicated DCIM paths with joinPath.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ru.pelraro.android_utils.SdkUtils;

public class DirectoryUtils {

    /**
     * Returns null if either part is null, and otherwise joins them with exactly one slash. parent
     * must be non-empty, or substring throws.
     */
    private static String joinPath(String parent, String child) {
        StringBuilder path = new StringBuilder();
        if (parent == null || child == null) {
            return null;
        }
        path.append(parent);

        if (!parent.substring(parent.length() - 1).equals("/")) {
            path.append("/");
        }

        if (child.startsWith("/")) {
            child = child.substring(1);
        }

        path.append(child);

        return path.toString();
    }

    public static Map getStorageDirectories() {
        Map map = new HashMap(10);

        // The primary external storage root always goes under "sdCard".
        map.put("sdCard", Environment.getExternalStorageDirectory());

        String envVar = System.getenv("SECONDARY_STORAGE");

        if (!TextUtils.isEmpty(envVar)) {
            String paths[] = envVar.split(":");

            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                File file = new File(path);

                if (file.isDirectory()) {
                    // Index 0 maps to "externalSdCard" and index i to "externalSdCard_i"; indexes
                    // also count entries that are not directories, so "/a:/b:/c" with /b missing
                    // yields externalSdCard and externalSdCard_2.
                    map.put("externalSdCard" + String.format(i == 0 ? "" : "_%d", i), file);
                }
            }
        } else if (envVar == null) {
            File storageDir = new File("/storage");
            File[] listStorage = storageDir.listFiles();

            if (storageDir.isDirectory() && listStorage != null && listStorage.length > 0) {
                for (int i = 0; i < listStorage.length; i++) {
                    String path = listStorage[i].getPath();

                    File[] listStorage2 = listStorage[i].listFiles();
                    // Only non-empty directories under /storage are kept, named by their position
                    // in the listing as above.
                    if (listStorage[i].isDirectory() && listStorage2 != null && listStorage2.length > 0) {
                        map.put("externalSdCard" + String.format(i == 0 ? "" : "_%d", i), new File(path));
                    }
                }
            }

            File emulatedDir = new File("/storage/emulated/0");
            // containsValue compares File paths, so the emulated root is added only if the scan
            // did not already find it; it goes under "externalSdCard", replacing any entry from
            // listing position 0.
            if (emulatedDir.exists() && !map.containsValue(emulatedDir) && emulatedDir.isDirectory()) {
                map.put("externalSdCard", emulatedDir);
            }
        }

        return map;
    }

    /**
     * Возвращает внешнюю директорию приложения.
     * <p>
     * Если {@link SdkUtils#isAtLeastApi29()}, используется externalFilesDir,
     * иначе externalCacheDir.
     *
     * @param context контекст
     * @return папка
     */
    public static File getAppExternalDir(Context context) {
        // Both calls can return null when shared storage is unavailable.
        if (SdkUtils.isAtLeastApi29()) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getExternalCacheDir();
        }
    }

    public static String[] getDcimDirectories() {
        String[] dcimDirs = null;

        Map stDirs = getStorageDirectories();
        int dcimDirsCount = 0;
        File dcimExternalDir = Environment.getExternalStorageDirectory();

        // One slot per map entry, plus a last slot for the primary storage's own DCIM folder.
        if (stDirs.size() > 0) {
            dcimDirsCount += stDirs.size();
        }

        if (dcimExternalDir != null) {
            dcimDirsCount += 1;
            dcimExternalDir = new File(dcimExternalDir, Environment.DIRECTORY_DCIM);
        }

        if (dcimDirsCount > 0) {
            dcimDirs = new String[dcimDirsCount];
        }

        if (stDirs.size() > 0) {
            int i = 0;
            // Slots are filled in HashMap iteration order, leaving the last index for the primary
            // DCIM path set below.
            for (File d : (Iterable<File>) stDirs.values()) {
                dcimDirs[i] = DirectoryUtils.joinPath(d.getAbsolutePath(), Environment.DIRECTORY_DCIM);
                i++;
            }
        }

        // The "sdCard" entry makes the primary DCIM path appear both from the loop and here; the
        // HashSet in the return drops such repeats and leaves the order unspecified.
        if (dcimExternalDir != null) {
            dcimDirs[dcimDirs.length - 1] = dcimExternalDir.getAbsolutePath();
        }

        //Убираем возможные дубликаты
        return dcimDirs != null ? new HashSet<String>(Arrays.asList(dcimDirs)).toArray(new String[0]) : new String[0];

    }

}
