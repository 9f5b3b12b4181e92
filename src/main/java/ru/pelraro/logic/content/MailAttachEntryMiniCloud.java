/*
 * Represents an attachment of the MINICLOUD source type. It is never local, has no content id, and
 * reports a thumbnail whenever a URI is set; its parcel form is the base layout alone.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.util.log.Log;

public class MailAttachEntryMiniCloud extends MailAttacheEntry {

	private static final Log log = Log.getLog("MailAttachEntryMiniCloud");
	private static final long serialVersionUID = 3025112051215168392L;

	/**
	 * The private Parcel constructor reads only the base fields (size, then URI, display name and
	 * file path, each behind a presence byte), because this class writes nothing extra.
	 */
	public static final Parcelable.Creator<MailAttachEntryMiniCloud> CREATOR = new Parcelable.Creator<MailAttachEntryMiniCloud>() {
		@Override
		public MailAttachEntryMiniCloud createFromParcel(Parcel source) {
			return new MailAttachEntryMiniCloud(source);
		}

		@Override
		public MailAttachEntryMiniCloud[] newArray(int size) {
			return new MailAttachEntryMiniCloud[size];
		}
	};

	public MailAttachEntryMiniCloud(AttachPersistInfo info) {
		super(info);
	}

	/**
	 * The file path and URI are kept apart here, and equality and hashing use the file path.
	 */
	public MailAttachEntryMiniCloud(long size, String fullName, String filePath, String uri) {
		super(size, fullName, filePath, uri);
	}

	private MailAttachEntryMiniCloud(Parcel source) {
		super(source);
	}

	@Override
	public InputStream getInputStreamBlocking(Context context) throws IOException {
		return null;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.MINICLOUD;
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
		// The check looks only at whether a URI is present, unlike the local and remote entries,
		// which decide by file extension.
		return getUri() != null;
	}

	@Override
	public String getCid() {
		return null;
	}

}
