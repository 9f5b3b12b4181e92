/*
 * Maps each kind of app directory (account attachments, caches, logs, configuration and others) to
 * a File under one of five storage roots chosen by the nested Source enum, some of which fall back
 * from external to internal cache. Per-account folders sit under an accounts folder and are named
 * by the MD5 hash of the account name. findFilesToShrink uses those same hashes to tell live
 * account folders from orphans. hasAttachDir decides whether a path lies in the app's private
 * data, using the paths registered through clearDirectory and a lazily read configuration flag for
 * content URIs.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.MD5;
import ru.pelraro.utils.UriUtils;

public class AndroidDirectoryRepository extends DirectoryRepository {

    private static final Log LOG = Log.getLog("AndroidDirectoryRepository");

    private final Context context;
    /**
     * Holds paths added by clearDirectory; hasAttachDir treats an exact match as outside private
     * data. The synchronized wrapper keeps concurrent add and contains calls from corrupting the
     * set.
     */
    private final Set publicFiles;
    /**
     * The /data/data/<package> form of the app's data root; hasAttachDir accepts a canonical path
     * containing either this or appDataPath.
     */
    private final String packageDataPath;
    private final String appDataPath;
    /**
     * Null until isUriDecodeEnabled first runs, then holds the configuration value for the
     * lifetime of this instance.
     */
    private Boolean uriDecodeInAttachmentsEnabled;

    public AndroidDirectoryRepository(Context aContext) {
        context = aContext;
        publicFiles = Collections.synchronizedSet(new HashSet());
        appDataPath = context.getFilesDir().getParent();
        packageDataPath = String.format("/data/data/%s", context.getPackageName());
    }

    static boolean isStorageAvailable(Context context) {
        return hasFileAccess(context);
    }

    /**
     * Returns <accounts root>/<md5 of account>, or null when the chosen Source has no root because
     * external storage is unavailable. With EXT_OR_INT_CACHE the result is never null, because the
     * internal cache fallback always yields a File.
     */
    private File getHashedDir(String account, Source source) {
        File accountsRootDir = getAccountsDir(source);
        if (accountsRootDir == null) {
            return null;
        }
        return new File(accountsRootDir, hashName(account));
    }

    private File getAccountsDir(Source source) {
        return source.getDir(context, "accounts");
    }

    /**
     * Collects the direct children of the accounts folder under every Source root.
     * EXT_OR_INT_CACHE resolves to the same folder as EXT_CACHE or INT_CACHE, and File equality by
     * path makes the set drop those repeats. Roots that are missing or cannot be listed are
     * skipped.
     */
    private Set listAllFiles() {
        Set files = new HashSet();
        for (Source source : Source.values()) {
            File accountsRootDir = getAccountsDir(source);
            if (accountsRootDir == null) {
                continue;
            }
            if (accountsRootDir.exists()) {
                File[] fileList = accountsRootDir.listFiles();
                if (fileList != null) {
                    files.addAll(Arrays.asList(fileList));
                }
            }
        }
        return files;
    }

    /**
     * An empty or null hash from MD5.calcMD5 is rejected with IllegalArgumentException, so every
     * caller either gets a non-empty name or an exception.
     */
    private static String hashName(String name) {
        String hash = MD5.calcMD5(name);
        if (TextUtils.isEmpty(hash)) {
            throw new IllegalArgumentException();
        }
        return hash;
    }

    /**
     * Reads the flag from ConfigurationRepository on the first call only; later configuration
     * changes are not seen by this instance.
     */
    private boolean isUriDecodeEnabled() {
        if (uriDecodeInAttachmentsEnabled == null) {
            uriDecodeInAttachmentsEnabled = ConfigurationRepository.from(context).getConfiguration().isUriDecodeInAttachmentsEnabled();
        }
        return uriDecodeInAttachmentsEnabled;
    }

    private static boolean hasFileAccess(Context context) {
        return FileUtils.isExternalStorageAvailable(context);
    }

    /**
     * Linear scan that returns true when the file's name equals any entry in fileNames, and false
     * for an empty list.
     */
    private boolean containsName(File file, List fileNames) {
        Iterator iterator = fileNames.iterator();
        String fileName;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            fileName = (String) iterator.next();
        } while (!file.getName().equals(fileName));
        return true;
    }

    @Override
    public File getDownloadDir() {
        // Public Download folder at the external storage root, not app-scoped and not checked for
        // availability.
        return new File(Environment.getExternalStorageDirectory(), "Download");
    }

    @Override
    public File getRemoteAttachDir(String email) {
        // Built on the external files root, so the result is null when external storage is
        // unavailable; otherwise <ext files>/accounts/<hash>/remote.
        File accountDirectory = getHashedDir(email, Source.EXT_FILE);
        return accountDirectory == null ? null : new File(accountDirectory, "remote");
    }

    @Override
    public File getExtAttachmentsDir() {
        File file = Source.EXT_FILE.getDir(context, "/ext_attachments/");
        if (file != null) {
            return file;
        }
        return null;
    }

    @Override
    public List getAllDirectories() {
        Account[] allAccounts = Authenticator.getAccountManagerWrapper(context).getAppAccounts();
        List accountPaths = new ArrayList(allAccounts.length);

        for (Account account : allAccounts) {
            accountPaths.add("accounts" + File.separatorChar + hashName(account.name));
        }

        return accountPaths;
    }

    @Override
    public File getAttachDir(String accountName) {
        // The hashed dir under the external-or-internal cache is never null, so the result is
        // always <cache>/accounts/<hash>/images.
        return new File(getHashedDir(accountName, Source.EXT_OR_INT_CACHE), "images");
    }

    @Override
    public File getCacheDirectory() {
        return Source.INTERNAL.getDir(context, "mail_state");
    }

    @Override
    public String getConfigurationPath(String fileName) {
        // Absolute path of fileName inside the internal files dir; nothing is created or checked.
        return new File(context.getFilesDir().getAbsolutePath(), fileName).getAbsolutePath();
    }

    @Override
    public File getFileLogDirectory() {
        return Source.INTERNAL.getDir(context, "logs");
    }

    @Override
    @Nullable
    public File getIncomingAttachDir(String account) {
        // Yields <external cache>/accounts/<hash>/attachments, or null when external storage is
        // unavailable. findFilesToShrink and the three-argument overload build on this result.
        File accountsDirectory = getHashedDir(account, Source.EXT_CACHE);
        return accountsDirectory != null ? new File(accountsDirectory, "attachments") : null;
    }

    @Override
    @Nullable
    public File getIncomingAttachDirFullPath(File aAccounts) {
        // Resolves a relative path, such as one from getAllDirectories, against the external cache
        // root; null when that root is unavailable.
        return Source.EXT_CACHE.getDir(context, aAccounts.getPath());
    }

    @Override
    @NonNull
    public File getIncomingAttachDirLocal(String account, String mailId, String fileName) {
        // Builds a relative path only:
        // accounts/<hash(account)>/attachments/<hash(mailId)>/fileName. This mirrors the layout
        // under getIncomingAttachDir, and fileName is used as given.
        String separator = File.separator;
        return new File("accounts" + separator + hashName(account) + separator + "attachments" + separator + hashName(mailId) + separator + fileName);
    }

    @Override
    @NonNull
    public File getResourceLoaderDir() {
        return Source.EXT_OR_INT_CACHE.getDir(context, "external_res");
    }

    @Override
    public File getDownloadDirectory() {
        return Source.INTERNAL.getDir(context, "radar");
    }

    @Override
    public File getTempDirectory() {
        // getTempDirectory, getImageCacheDirectory and getExternalDirectory all sit under the same
        // shared folder of the external-or-internal cache, so none of them returns null.
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "files");
    }

    @Override
    public File getImageCacheDirectory() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "images");
    }

    @Override
    public File getExternalDirectory() {
        return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "stickers_cache");
    }

    @Override
    public File getDatabaseDirectory() {
        return Source.INTERNAL.getDir(context, "temp");
    }

    @Override
    public File getFilesDirectory() {
        return Source.INTERNAL.getDir(context, "translations");
    }

    /**
     * Returns true if the path lies inside the app's private data, false for content uris
     * and for paths registered as public.
     */
    @Override
    public boolean hasAttachDir(String path) {
        // Content URIs are recognised only when the configuration flag is on. This check comes
        // first because such strings are not filesystem paths to canonicalise.
        if (isUriDecodeEnabled() && UriUtils.isContentUri(Uri.parse(path))) {
            LOG.d("File path : " + path + " is content uri");
            return false;
        }

        // Exact string match only; a child of a registered path is not covered.
        if (publicFiles.contains(path)) {
            LOG.d("File with path : " + path + " exists in public file list");
            return false;
        }

        try {
            // Canonicalising resolves .. segments and symlinks before the test, so a path such as
            // <files>/../../other is judged by where it really points.
            String canonicalPath = new File(path).getCanonicalPath();
            // Substring test: true if either data root appears anywhere in the canonical path.
            boolean isExists = canonicalPath.contains(appDataPath) || canonicalPath.contains(packageDataPath);
            LOG.d("File with canonical path : " + path + " is exists = " + isExists + " , in app path : " + appDataPath + " , or data path : " + packageDataPath);
            return isExists;
        } catch (IOException e) {
            LOG.i("Can not check exists file with path : " + path, e);
            // When canonicalisation fails, the path is treated as private.
            return true;
        }
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return hasFileAccess(context);
    }

    @Override
    public void clearDirectory(String dirName) {
        // Only adds dirName to publicFiles; nothing on disk is touched. Afterwards hasAttachDir
        // returns false for that exact string.
        publicFiles.add(dirName);
    }

    /**
     * Worked case: accounts [a] give accountNames [hash(a)] and attachments {<ext
     * cache>/accounts/hash(a)/attachments}. An accounts-folder entry named hash(b) under any root
     * then matches no name and lands in orphanAccounts. When external storage is unavailable,
     * attachments stays empty and only internal roots are scanned.
     */
    @Override
    public DirectoryRepository.ShrinkFilesData findFilesToShrink(Iterable accounts) {
        Set files = listAllFiles();
        HashSet attachments = new HashSet();
        ArrayList accountNames = new ArrayList();
        for (String account : (Iterable<String>) accounts) {
            File incomingAttachDir = getIncomingAttachDir(account);
            if (incomingAttachDir != null) {
                attachments.add(incomingAttachDir);
            }
            accountNames.add(hashName(account));
        }

        Set orphanAccounts = new HashSet();
        for (File file : (Set<File>) files) {
            if (containsName(file, accountNames)) {
                continue;
            }
            orphanAccounts.add(file);
        }

        return new ShrinkFilesData(attachments, orphanAccounts);
    }

    /**
     * EXT_FILE and EXT_CACHE return null when external storage is unavailable or has no root.
     * INT_CACHE and INTERNAL always return a File under internal storage. EXT_OR_INT_CACHE tries
     * EXT_CACHE first and falls back to INT_CACHE.
     */
    private enum Source {
        EXT_FILE {
            @Override
            public File getDir(Context context, String subDirectory) {
                if (!isStorageAvailable(context)) {
                    return null;
                }

                // getExternalFilesDir(null) can still return null when shared storage is not
                // mounted, which the availability check above does not rule out.
                File root = context.getExternalFilesDir(null);
                if (root == null) {
                    return null;
                }
                return new File(root, subDirectory);
            }
        },
        EXT_CACHE {
            @Override
            public File getDir(Context context, String subDir) {
                if (!isStorageAvailable(context)) {
                    return null;
                }
                File dir = DirectoryUtils.getAppExternalDir(context);
                if (dir == null) {
                    return null;
                }

                return new File(dir, subDir);
            }
        },
        INT_CACHE {
            @Override
            @NonNull
            public File getDir(Context context, String subDir) {
                return new File(context.getCacheDir(), subDir);
            }
        },
        EXT_OR_INT_CACHE {
            @Override
            @NonNull
            public File getDir(Context context, String subDir) {
                // Because of this fallback, the same subDir can resolve to different roots over
                // time as external storage availability changes.
                File dir = EXT_CACHE.getDir(context, subDir);
                if (dir != null) {
                    return dir;
                }
                return INT_CACHE.getDir(context, subDir);
            }
        },
        INTERNAL {
            @Override
            @NonNull
            public File getDir(Context context, String subDir) {
                return new File(context.getFilesDir(), subDir);
            }
        };

        @Nullable
        public abstract File getDir(Context context, String subDir);
    }

    @Override
    @Nullable
    public File getIncomingAttachDir(String accountName, String subDir, String mailId) {
        // Yields <ext cache>/accounts/<hash(account)>/attachments/<hash(subDir)>/<mailId>/, where
        // subDir is hashed and mailId is used as given; null when external storage is unavailable.
        File file = getIncomingAttachDir(accountName);
        if (file != null) {
            return new File(file, hashName(subDir) + File.separator + mailId + File.separator);
        }
        return null;
    }
}
