/*
 * Represents an attachment opened through the ContentResolver from a URI that also serves as its
 * file path. It is never local, has no content id, and has a thumbnail only for image or video
 * extensions. Its parcel form is the base layout alone.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.utils.FileUtils;

public class MailAttacheEntryRemote extends MailAttacheEntry {

	private static final long serialVersionUID = -4843507587919719715L;
	
	public static final Parcelable.Creator<MailAttacheEntryRemote> CREATOR = new Parcelable.Creator<MailAttacheEntryRemote>() {
		@Override
		public MailAttacheEntryRemote createFromParcel(Parcel source) {
			return new MailAttacheEntryRemote(source);
		}

		@Override
		public MailAttacheEntryRemote[] newArray(int size) {
			return new MailAttacheEntryRemote[size];
		}
	};

	/**
	 * The URI also becomes the file path, so equality compares URIs.
	 */
	public MailAttacheEntryRemote(long size, String fullName, String uri) {
		super(size, fullName, uri);
	}

	public MailAttacheEntryRemote(AttachPersistInfo info) {
		super(info);
	}

	@Override
	public String getCid() {
		return null;
	}

	@Override
	public InputStream getInputStreamBlocking(Context context) {
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(Uri.parse(getUri()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return is;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.REMOTE;
	}


	@Override
	public String getType() {
		return TYPE_ATTACH;
	}

	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public boolean hasThumbnail() {
		String extension = FileUtils.getFileExtension(getFullName());
		if (extension == null) {
			return false;
		}
		// The extension is lowercased once for both checks, so "CLIP.MP4" counts as video.
		extension = extension.toLowerCase();
		return MimetypeFactory.isImage(extension) || MimetypeFactory.isVideo(extension);
	}

	/**
	 * Reads only the base fields, matching the inherited writeToParcel.
	 */
	private MailAttacheEntryRemote(Parcel source) {
		super(source);
	}

}
