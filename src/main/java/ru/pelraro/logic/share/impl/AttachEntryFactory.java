/*
 * Builds attachment entries from two kinds of input. createEntriesFromIntent turns cloud shares
 * into cloud entries and grants the app read access to their Uris; they are marked by the
 * cloud_attach_file_size and cloud_attach_file_name extras on an intent or its clip items.
 * createEntries and its two wrappers turn file paths or content Uris into local-file or remote
 * entries. They can rename each entry to a name not yet used in a given AttachInformation
 * collection. All methods are static and keep no state.
 */
package ru.pelraro.logic.share.impl;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ImageInfoProvider;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.SimpleAttachmentHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.UriUtils;

public class AttachEntryFactory {

    private final static Log log = Log.getLog("AttachEntryFactory");

    /**
     * When ClipData is present only its items are examined and the intent's own extras are
     * ignored; items lacking either cloud extra are skipped. The result may be empty.
     */
    public static List createEntriesFromIntent(Context context, Intent intent) {
        List entries = new ArrayList();
        if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            for (int i =0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (isCloudItem(item)) {
                    entries.add(createCloudEntryFromClip(context, item));
                }
            }
        } else {
            if (hasCloudExtras(intent)) {
                entries.add(createCloudEntryFromIntent(context, intent));
            }
        }
        return entries;
    }

    /**
     * Passes no AttachInformation collection, so each entry keeps its own file or display name.
     */
    public static List<MailAttacheEntry> adaptAttachments(final ContentResolver cr, final Collection<String> attaches) {
        return createEntries(cr, attaches, null, null);
    }

    /**
     * The result has one element per input string, in the same order; a content Uri whose image
     * info cannot be read yields a null element rather than being dropped. Content Uris become
     * remote entries only on API 29 and above; on older versions, and for other strings, the
     * string is taken as a file path. Names are checked only against attaches, which this method
     * does not extend, so two items in one call can receive the same name.
     */
    public static List createEntries(final ContentResolver cr, final Collection<String> localAttaches, final Collection<AttachInformation> attaches, final String pasteName) {
        List<MailAttacheEntry> entries = new ArrayList<>(localAttaches.size());
        for (String item : localAttaches) {
            Uri packageUri = Uri.parse(item);
            MailAttacheEntry entry;
            if (UriUtils.isContentUri(packageUri) && SdkUtils.isAtLeastApi29()) {
                entry = createImageEntry(cr, packageUri, attaches, pasteName);
            } else {
                entry = createFileEntry(item, attaches, pasteName);
            }
            if (entry != null) {
                log.d("Attach entry " + entry.getLogIdentifier() + " created: size=" + entry.getFileSizeInBytes() + "; type=" + entry.getSourceType());
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Names every entry after photo.jpg, adjusted to avoid names already present in attaches.
     */
    public static List createPhotoEntries(final ContentResolver cr, final Collection<String> localAttaches, final Collection<AttachInformation> attaches) {
        return createEntries(cr, localAttaches, attaches, "photo.jpg");
    }

    private static boolean containsName(final Collection<AttachInformation> attaches, final String name) {
        for (AttachInformation info : attaches) {
            if (info.getFullName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grants read permission on the item's Uri to this app's own package, then takes size and name
     * from the item's intent extras.
     */
    private static MailAttacheEntry createCloudEntryFromClip(Context context, ClipData.Item item) {
        final Uri uri = item.getUri();
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        long fileSize = item.getIntent() == null ? 100500L : item.getIntent().getLongExtra("cloud_attach_file_size", 0);
        String attachName = item.getIntent() == null ? "stub" : item.getIntent().getStringExtra("cloud_attach_file_name");
        logCloudAttach(uri, fileSize, attachName);
        return new MailAttachEntryCloud(fileSize, attachName, uri);
    }

    /**
     * Uses the intent's data Uri; a missing size extra gives 0 and a missing name gives "stub".
     */
    private static MailAttacheEntry createCloudEntryFromIntent(Context context, Intent intent) {
        final Uri uri = intent.getData();
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        long fileSize = intent.hasExtra("cloud_attach_file_size")
                ? intent.getLongExtra("cloud_attach_file_size", 0) : 0;
        String attachName = intent.hasExtra("cloud_attach_file_name") ?
                intent.getStringExtra("cloud_attach_file_name") : "stub";
        logCloudAttach(uri, fileSize, attachName);
        return new MailAttachEntryCloud(fileSize, attachName, uri);
    }

    /**
     * Tries pasteName first, then SimpleAttachmentHelper.getIndexedName with suffixes 1, 2 and
     * onward until no AttachInformation full name equals the candidate. If attaches already holds
     * pasteName and its first indexed name, the result is the name indexed 2.
     */
    private static String uniqueName(final Collection<AttachInformation> attaches, final String pasteName) {
        String result = pasteName;
        int suffix = 1;
        while (containsName(attaches, result)) {
            result = SimpleAttachmentHelper.getIndexedName(pasteName, suffix++);
        }
        return result;
    }

    /**
     * Returns null when ImageInfoProvider has no info for the Uri. Otherwise it returns a remote
     * entry whose Uri string comes from the info, not from the input.
     */
    private static MailAttacheEntry createImageEntry(final ContentResolver cr, final Uri packageUri, final Collection<AttachInformation> attaches, final String pasteName) {
        ImageInfoProvider.ImageInfo info = ImageInfoProvider.queryImageInfo(cr, packageUri);
        if (info != null) {
            return new MailAttacheEntryRemote(info.getSize(),
                    attaches == null ? info.getDisplayName() : uniqueName(attaches, pasteName),
                    info.getUri().toString());

        }
        return null;
    }

    /**
     * No existence check is made; a missing path gives size 0, since File.length returns 0 for it.
     */
    private static MailAttacheEntry createFileEntry(final String item, final Collection<AttachInformation> attaches, final String pasteName) {
        File file = new File(item);
        return createLocalEntry(file, attaches == null ? file.getName() : uniqueName(attaches, pasteName));
    }

    private static boolean isCloudItem(ClipData.Item item) {
        return hasCloudExtras(item.getIntent());
    }

    /**
     * Both extras must be present; a null intent fails the test.
     */
    private static boolean hasCloudExtras(Intent intent) {
        return intent != null
                && intent.hasExtra("cloud_attach_file_size")
                && intent.hasExtra("cloud_attach_file_name");
    }

    private static void logCloudAttach(Uri uri, long fileSize, String attachName) {
        log.d("cloud uri : " + uri);
        log.d("cloud fileSize : " + fileSize);
        log.d("cloud attachName : " + attachName);
    }

    private static MailAttacheEntry createLocalEntry(File file, String attachName) {
        Uri uri = Uri.fromFile(file);
        String uriString = uri == null ? "" : uri.toString();
        return new MailAttacheEntryLocalFile(file.length(), attachName, file.getAbsolutePath(), uriString, null);
    }

}
