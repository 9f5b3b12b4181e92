/*
 * Represents an attachment stored on the device and given by a URI, with an optional content id.
 * Content URIs are opened through the ContentResolver. Other URIs are turned into a File, which is
 * opened only if FileProtector does not report it as protected. The thumbnail is decided by an
 * image or video extension. The parcel form adds the content id after the base fields.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.FileProtector;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;

public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = 1041914181381369740L;

    public static final Parcelable.Creator<MailAttacheEntryLocalFile> CREATOR = new Parcelable.Creator<MailAttacheEntryLocalFile>() {
        @Override
        public MailAttacheEntryLocalFile createFromParcel(Parcel source) {
            return new MailAttacheEntryLocalFile(source);
        }

        @Override
        public MailAttacheEntryLocalFile[] newArray(int size) {
            return new MailAttacheEntryLocalFile[size];
        }
    };

    /**
     * The content id; null when none was given.
     */
    private final String mCid;

    public MailAttacheEntryLocalFile(AttachPersistInfo info) {
        super(info);
        mCid = info.getCid();
    }

    public MailAttacheEntryLocalFile(long size, String fullName, String filePath, String uri, String cid) {
        super(size, fullName, filePath, uri);
        mCid = cid;
    }

    /**
     * The Uri's string is stored as both URI and file path, and the content id is null.
     */
    public MailAttacheEntryLocalFile(long size, String fullName, Uri uri) {
        super(size, fullName, uri.toString());
        mCid = null;
    }

    protected InputStream getInputStreamBlocking(Context context, String uri) {
        FileInputStream fis = null;
        try {
            Uri parsed = Uri.parse(uri);
            File file = new File(new URI(parsed.getScheme(), null, parsed.getPath(), null));
            // FileProtector is looked up from the context on every call.
            FileProtector fileProtector = Locator.from(context).locate(FileProtector.class);
            if (!fileProtector.isFileProtected(file.getPath())) {
                fis = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return fis;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        Uri uri = Uri.parse(getUri());
        // Content URIs skip the file conversion and the protection check. A missing target gives
        // null.
        if (UriUtils.isContentUri(uri)) {
            return openContentStream(context, uri);
        }
        return getInputStreamBlocking(context, getUri());
    }

    private InputStream openContentStream(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.LOCAL;
    }

    @Override
    public String getType() {
        return TYPE_ATTACH;
    }

    @Override
    public boolean hasThumbnail() {
        String extension = FileUtils.getFileExtension(getFullName());
        if (extension == null) {
            return false;
        }
        // The extension is lowercased, so "IMG.JPG" counts as an image. A name with no extension
        // has no thumbnail.
        return MimetypeFactory.isImage(extension.toLowerCase()) || MimetypeFactory.isVideo(extension.toLowerCase());
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // An int flag of 0 or 1 comes before the optional string. The Parcel constructor treats
        // any positive flag as present.
        if (mCid == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(mCid);
        }
    }

    protected MailAttacheEntryLocalFile(Parcel source) {
        super(source);
        mCid = source.readInt() > 0 ? source.readString() : null;
    }
}
