package ru.pelraro.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import ru.pelraro.util.log.Log;

public class FileUtils {

    private final static Log LOG = Log.getLog("FileUtils");
    /**
     * The greedy ".*" before the separator group makes one match run to the last "/" or "\", so
     * replaceAll strips the whole path prefix. It is kept as a String, and replaceAll compiles it
     * again on each call.
     */
    private static final String INVALID_FILE_NAME_PATTERN = Pattern.compile(".*(/.*/|\\\\.*\\\\|\\\\.*/|/.*\\\\|\\\\|/)").pattern();

    /**
     * Returns false on any IOException, including a failed close. dst is truncated first, and a
     * failed copy may leave a partial file behind.
     */
    public static boolean copyFile(File src, File dst) {
        final int BUFFER_SIZE = 512 * 1024; // 512 K
        final byte[] buffer = new byte[BUFFER_SIZE];

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(src);
            try {
                outputStream = new FileOutputStream(dst);
                int byteCount = 0;
                // read may fill only part of the buffer, so exactly byteCount bytes are written.
                // -1 marks the end of the stream.
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }

            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return inside finally replaces the pending return true, so a failure to
                    // close the input also reports false.
                    return false;
                }
            }
        }
        return true;
    }
    
    // Производит  mkdirs() или createNewFile() для файла, если его не существует
    // Если возникает проблема с созданием файла выкидывается IOException
    @SneakyThrows
    public static void createFileWithParents(File file) {
        // file must have a parent path, because getParentFile() gives null for a bare name.
        File parentDir = file.getParentFile();

        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                throw new IOException("Cant create file " + file);
            }
        }

        // An existing file is kept as it is, not truncated.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cant create file " + file);
        }
    }

    @SneakyThrows
    private static void deleteSingleFile(File file) {
        // A missing path is only logged, not treated as an error.
        if (!file.exists()) {
            LOG.d("We shouldn't delete file, cause it doesn't exist.");
            return;
        }
        // Read before delete(), because isDirectory() returns false once the entry is gone.
        boolean isDirectory = file.isDirectory();
        if (!file.delete()) {
            throw new IOException("Cant delete file " + file.getAbsolutePath());
        }
        if (isDirectory) {
            LOG.d("Directory is deleted : " + file.getAbsolutePath());
        } else {
            LOG.d("File is deleted : " + file.getAbsolutePath());
        }
    }

    // Заменяет в name всё до последнего слэша только на пустую строку
    public static String checkAndSanitizeFileName(String name) {
        // Everything up to and including the last "/" or "\" is removed, so "a/b\c.txt" becomes
        // "c.txt". A name without separators is returned unchanged.
        return name.replaceAll(INVALID_FILE_NAME_PATTERN, "");
    }

    // Создаёт в dir файл .nomedia, если это необходимо, для того, чтоб объявить, что в директории
    // не нужно ничего индексировать
    public static void createNoMediaAttachDir(File dir) throws IOException {
        // An existing .nomedia file is left alone. Missing parent directories are created.
        createFileWithParents(new File(dir, ".nomedia"));
    }

    // считает размер папки
    // depth - глубина рекурсии, ставьте 0 при запутске, если больше пяти, вернёт 0
    private static long getSizeRecursive(File dir, int depth) {
        // The start entry is depth 0, so anything at depth 6 adds nothing. For example,
        // root/1/2/3/4/5/file is not counted.
        if (depth > 5)  // глубина рекурсии не больше пяти
            return 0;
        long size = 0;
        File[] files = null;
        if (dir.isFile())
            return dir.length();
        else if (dir.isDirectory())
            files = dir.listFiles();
        else return 0;

        // listFiles() returns null on an I/O error, which counts as size 0.
        if (files != null)
            for (File file : files)
                size += getSizeRecursive(file, depth + 1);
        return size;
    }

    // удаляет файл и все внутренние, если это папка. В случае ошибки выкидывает IOException
    public static void delete(@NonNull File file) throws IOException {
        if (file.isDirectory()) {
            String[] childFiles = file.list();
            if (childFiles != null) {
                if (childFiles.length == 0) {
                    // directory is empty
                    deleteSingleFile(file);
                } else {
                    // directory is not empty, delete every file in dir
                    deleteDirectoryContents(file, childFiles);
                }
            } else {
                failDeleteDirectory(file);
            }
        } else {
            deleteSingleFile(file);
        }
    }

    @SneakyThrows
    private static void failDeleteDirectory(File file) {
        throw new IOException("Cant delete directory " + file);
    }

    @SneakyThrows
    private static void deleteDirectoryContents(File file, String[] childFiles) {
        for (String childFile : childFiles) {
            delete(new File(file, childFile));
        }

        // The directory is listed again after its children are gone. A new entry or a failed
        // listing ends with "Cant delete directory".
        String[] fileList = file.list();
        if (fileList == null || fileList.length != 0) {
            // directory is not empty
            failDeleteDirectory(file);
        }

        // directory is empty, now delete directory
        deleteSingleFile(file);
    }

    /**
     * Не кидает IOException.
     */
    public static void deleteSafe(@NonNull File file) {
        // A missing file is a no-op. Other failures are only logged.
        if(file.exists()) {
            try {
                delete(file);
            } catch (IOException e) {
                LOG.e("Cannot delete " + file, e);
            }
        }
    }

    // Вернёт расширение файла
    // Или null если filename == null
    public static String getFileExtension(String filename) {
        if (filename == null)
            return null;
        // The extension keeps its dot and starts at the last one: "a.tar.gz" gives ".gz", "README"
        // gives "" and ".nomedia" gives ".nomedia".
        int dotPos = filename.lastIndexOf(".");
        String extension = "";
        if (dotPos >= 0)
            extension = filename.substring(dotPos);
        return extension;
    }

    // Вернёт имя файла без расширения
    // или self, если файл без расширения
    // или null, если пришёл null
    // вернёт пустой String, если имя пустое
    public static String getFileNameWithoutExtension(String filename) {
        if (filename == null)
            return null;
        int dotPos = filename.lastIndexOf(".");
        // dotPos must be > 0, so a name whose only dot is the first character, like ".nomedia", is
        // returned whole.
        if (dotPos > 0)
            return filename.substring(0, dotPos);
        else
            return filename;
    }

    public static long getFileLength(String path) {
        final File file = new File(path);
        // A missing file gives 0, the same as an empty one.
        return file.length();
    }

    /**
     * Get file content type by extensions
     * @param file - desired file
     * @param tryInspect - experimental part, try inspect file if could not resolve mime
     * @param typeMap - optional parameter for type map cache
     * @return file mime type
     *
     * @see #getFileExtension(String)
     */
    @NonNull
    public static String getFileMime(File file, boolean tryInspect, MimeTypeMap typeMap) {
        final String MIME_TYPE_UNKNOWN = "application/octet-stream"; // default
        if(typeMap == null)
            typeMap = MimeTypeMap.getSingleton();
        String extension = getFileExtension(file.getName());
        if(extension == null)
            return MIME_TYPE_UNKNOWN;
        if(extension.startsWith("."))
            extension = extension.substring(1);
        // MimeTypeMap keys are lower case, so "PHOTO.JPG" must be looked up as "jpg".
        extension = extension.toLowerCase();
        String fileMime = typeMap.getMimeTypeFromExtension(extension);
        if(fileMime == null && tryInspect) {
            // guessContentTypeFromStream needs a stream with mark support
            try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
                fileMime = URLConnection.guessContentTypeFromStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileMime == null ? MIME_TYPE_UNKNOWN : fileMime;
    }

    @NonNull
    public static List<String> getFileNamesInFolder(File dirPath) {
        List<String> answer = new ArrayList<String>();
        File dir = dirPath;
        File[] files = dir.listFiles();
        // A non-directory or a failed listing gives an immutable empty list; otherwise the result
        // is a new ArrayList. Copy it before adding to it. The order is whatever listFiles()
        // returns.
        if(files == null)
            return Collections.emptyList();
        for (File file : files) {
            if(!file.getName().equals(".nomedia")) { // не выкладывать этот файл
                answer.add(file.getName());
            }
        }
        return answer;
    }

    /**
     * Returns false if getAppExternalDir() == null
     */
    public static boolean isExternalStorageAvailable(Context context) {
        // Проверяем доступность карты памяти
        return (Environment.MEDIA_MOUNTED.equals(FixedEnvironment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) &&
                !Environment.MEDIA_SHARED.equals(FixedEnvironment.getExternalStorageState()) &&
                !Environment.MEDIA_MOUNTED_READ_ONLY.equals(FixedEnvironment.getExternalStorageState()) &&
                DirectoryUtils.getAppExternalDir(context) != null;
    }

    /**
     * For example, "3.00 MB" becomes "3 Mb", "3.21 MB" becomes "3.21 Mb" and "512 B" becomes "512
     * b". Only the last letter of the unit is lowered.
     */
    public static String getLocalizedFileSize(Context context, long size) {
        // Размер с пробелом или с точкой например 3 F или 3.21 F
        String strBytes;
        strBytes = Formatter.formatFileSize(context, size).replace(" ", "");

        // определим индекс, с которого начинается буква
        int index = -1;
        for (int i = 0; i < strBytes.length(); i++) {
            if (Character.isLetter(strBytes.charAt(i))) {
                index = i;
                break;
            }
        }
        // If the first letter is at index 0 or there is no letter, the string is returned with its
        // spaces removed.
        if (index < 1) {
            // формат не распознан, возвращаем как есть
            return strBytes;
        }
        char size_naming = Character.toLowerCase(strBytes.charAt(strBytes.length() - 1));
        String size_fixed = strBytes.substring(0, index);
        // если данных после точки или запятой нет (или только 00 или 0), то убираем это из размера
        int dot_pos = size_fixed.indexOf(',');
        // A comma is tried first, for locales that use a decimal comma. A fraction other than "0"
        // or "00", like "3.10", is kept.
        if (dot_pos < 0)
            dot_pos = size_fixed.indexOf('.');
        if (dot_pos > 0) {
            // точка или запятая найдена
            // возьмём число после точки или запятой
            String size_fraction = size_fixed.substring(dot_pos + 1);
            if ("00".equals(size_fraction) || "0".equals(size_fraction)) {
                size_fixed = size_fixed.substring(0, dot_pos);
            }
        }
        return size_fixed + " " + strBytes.substring(index, strBytes.length() - 1) + size_naming;
    }

    /**
     * Рекурсивно выдёт размер папки или файла.
     * Если передать путь к файлу, вернёт размер файла.
     * Если передать путь к папке, вернёт размер папки (не к размеру самой папки, а к размеру всего содержимого).
     */
    public static long getTotalSize(File file) {
        return getSizeRecursive(file, 0);
    }

    /**
     * @param bytes - размер в байтах
     * @return "X.Y KB"|"X.Y MB"
     */
    public static String formatSizeWithDecimals(double bytes) {
        // Sizes above 5 MiB (5242880 bytes) are shown in MB, others in KB. Both are 1024-based and
        // rounded to two decimals: 1536 gives "1.5 KB", 6291456 gives "6.0 MB" and exactly 5 MiB
        // gives "5120.0 KB".
        return (bytes > 5 * 1024 * 1024) ? String.valueOf(Math.round(bytes / (1024 * 1024) * 100) / 100.) + " MB" : String.valueOf(Math.round(bytes / 1024 * 100) / 100.) + " KB";
    }

    /**
     * @param bytes - размер в байтах
     */
    public static String formatSizeRounded(double bytes) {
        // Same 5 MiB split, rounded half up to a whole number: 1536 gives "2 KB".
        return (bytes > 5 * 1024 * 1024) ? String.valueOf(Math.round(bytes / (1024 * 1024))) + " MB" : String.valueOf(Math.round(bytes / 1024)) + " KB";
    }

    /**
     * Создаёт директорию, если этого не было сделано ранее
     */
    @SneakyThrows
    public static File ensureDirectory(File dir) {
        // An existing path is returned without checking that it is a directory.
        if(!dir.exists() && !dir.mkdirs())
            throw new IOException("Cannot create path " + dir.getAbsolutePath());
        return dir;
    }

    /**
     * @param file абсолютно любой файл может быть передан, даже директория.
     * Определяет, содержится ли какая-то инфа что-ли в файле
     * @return true для непустого файла
     */
    public static boolean isFileNotEmpty(File file) {
        // A missing file has length 0, so the result is false for it.
        return file.length() > 0;
    }

    /**
     * @param filePath абсолютно любой файл может быть передан, даже директория.
     * Определяет, содержится ли какая-то инфа что-ли в файле
     * @return true для непустого файла
     */
    public static boolean isFilePathNotEmpty(String filePath) {
        File file = new File(filePath);

        return isFileNotEmpty(file);
    }

    public static boolean isFileComplete(File file, long totalSize) {
        // A totalSize of 0 never matches, because the file must also be non-empty.
        if (file == null || totalSize < 0) return false;
        boolean fileExists = file.exists() && isFileNotEmpty(file);
        boolean sizeIsCorrect = file.length() == totalSize;
        return fileExists && sizeIsCorrect;
    }

}
