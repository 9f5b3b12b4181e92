/*
 * Represents an attachment whose bytes are read through the Android ContentResolver. It keeps the
 * local-file entry's fields, content id, thumbnail rule and parcel layout, and changes only how
 * the stream is opened and the source type it reports.
 */
package ru.pelraro.logic.content;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileNotFoundException;
import java.io.InputStream;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.util.log.Log;

public class MailAttachEntryCloud extends MailAttacheEntryLocalFile {

	private static final Log log = Log.getLog("MailAttachEntryCloud");
	private static final long serialVersionUID = 3025112051015168392L;

	/**
	 * The private Parcel constructor reads the inherited local-file layout: the base fields, then
	 * the content-id flag and string.
	 */
	public static final Parcelable.Creator<MailAttachEntryCloud> CREATOR = new Parcelable.Creator<MailAttachEntryCloud>() {
		@Override
		public MailAttachEntryCloud createFromParcel(Parcel source) {
			return new MailAttachEntryCloud(source);
		}

		@Override
		public MailAttachEntryCloud[] newArray(int size) {
			return new MailAttachEntryCloud[size];
		}
	};

	public MailAttachEntryCloud(AttachPersistInfo info) {
		super(info);
	}

	/**
	 * The local-file constructor stores the Uri's string as both URI and file path and sets no
	 * content id, so equality and hashing follow that URI string.
	 */
	public MailAttachEntryCloud(long size, String fullName, Uri uri) {
		super(size, fullName, uri);
	}

	private MailAttachEntryCloud(Parcel source) {
		super(source);
	}

	@Override
	public InputStream getInputStreamBlocking(Context context) {
		ContentResolver cr = context.getContentResolver();
		InputStream result = null;
		try {
			result = cr.openInputStream(Uri.parse(getUri()));
		} catch (FileNotFoundException e) {
			log.d("error", e);
		}
		return result;
	}

	@Override
	public SourceType getSourceType() {
		return SourceType.CLOUD;
	}

}
