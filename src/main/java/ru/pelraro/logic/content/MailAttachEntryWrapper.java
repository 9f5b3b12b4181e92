/*
 * Presents another entry as a downscaled image. The decoded pixels are re-encoded as JPEG and the
 * original EXIF data is copied in when it can be read. Name, path, URI, ids, content type and
 * source type all come from the wrapped entry. Only the scale factor and scaled size are the
 * wrapper's own, kept in the base fields and reported as both file size and content length. The
 * parcel form nests the wrapped entry ahead of those two values.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.SanselanException;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import ru.pelraro.util.log.Log;

public class MailAttachEntryWrapper extends MailAttacheEntry {

	private static final Log log = Log.getLog("MailAttachEntryWrapper");
	private static final long serialVersionUID = -2875555723700779610L;
    /**
     * Supplies the identity and the raw bytes. Most getters, and setId, pass through to it.
     */
    private final MailAttacheEntry mWrapped;

	public static final Parcelable.Creator<MailAttachEntryWrapper> CREATOR = new Parcelable.Creator<MailAttachEntryWrapper>() {
		@Override
		public MailAttachEntryWrapper createFromParcel(Parcel source) {
			return new MailAttachEntryWrapper(source);
		}

		@Override
		public MailAttachEntryWrapper[] newArray(int size) {
			return new MailAttachEntryWrapper[size];
		}
	};

    /**
     * The base constructor copies the wrapped entry's size, name, path and URI, and stores
     * scaleIndex as the scale factor that later becomes inSampleSize.
     */
    public MailAttachEntryWrapper(MailAttacheEntry wrapped, int scaleIndex, long scaledSize) {
		super(wrapped.getFileSizeInBytes(), wrapped.getFullName(), wrapped.getFilePath(), wrapped.getUri(), scaledSize, scaleIndex);
		mWrapped = wrapped;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getCid() {
		return mWrapped.getCid();
	}
	
	@Override
	public long getContentLength() {
		// Both size getters return the scaled size given at construction, so the base isEmpty also
		// tests the scaled size, not the original one.
		return getScaledSize();
	}
	
	@Override
	public String getContentType() {
		return mWrapped.getContentType();
	}
	
	@Override
	public String getFilePath() {
		return mWrapped.getFilePath();
	}

	@Override	
	public long getFileSizeInBytes() {
		return getScaledSize();
	}
	
	@Override
	public String getFullName() {
		return mWrapped.getFullName();
	}
	
	@Override
	public String getId() {
		return mWrapped.getId();
	}
	
	@Override
	public InputStream getInputStreamBlocking(Context context) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory downsamples by this factor in each dimension. For example, a factor of 4
		// turns a 4000x3000 image into about 1000x750, and a factor of 1 keeps full size. Values
		// that are not powers of two are rounded down to one.
		options.inSampleSize = getScaleFactor();
		
		// The wrapped stream is opened twice, once here for the pixels and again for the metadata,
		// because decoding uses up the first stream.
		InputStream is = mWrapped.getInputStreamBlocking(context);
		ByteArrayOutputStream scaledStream = new ByteArrayOutputStream();
		try {
			Bitmap scaledImage = BitmapFactory.decodeStream(is, new Rect(), options);
			// decodeStream returns null for data it cannot decode. Throwing here stops callers
			// from getting an empty stream that looks valid.
			if (scaledImage == null) {
				throw new IOException("Unable to decode image");
			}
			// The output is always JPEG at quality 100, whatever the source format. Recycling
			// frees the pixel memory once the bytes are written.
			scaledImage.compress(Bitmap.CompressFormat.JPEG, 100, scaledStream);
			scaledImage.recycle();
		} finally {
			is.close();
		}
		
		is = mWrapped.getInputStreamBlocking(context);
		TiffOutputSet tiffOutputSet = extractTiffOutputSet(is);
		is.close();
		
		// With no EXIF to copy (another format, no EXIF block, or a read error), the plain
		// re-encoded JPEG is returned.
		if (tiffOutputSet == null) {
			return new ByteArrayInputStream(scaledStream.toByteArray());
		}
		
		ByteArrayOutputStream exifImageStream = new ByteArrayOutputStream();
		try {
			ExifRewriter rewriter = new ExifRewriter();
			ByteArrayInputStream scaledInputStream = new ByteArrayInputStream(scaledStream.toByteArray());
			// The original EXIF is inserted into the new JPEG without decoding or re-encoding its
			// pixels again.
			rewriter.updateExifMetadataLossless(scaledInputStream, exifImageStream, tiffOutputSet);
			return new ByteArrayInputStream(exifImageStream.toByteArray());
		} catch (SanselanException | RuntimeException ex) {
			// A metadata failure is only logged. The method then falls through to return the
			// scaled JPEG without EXIF, so the read itself still succeeds.
			log.e("Unable to update exif metadata", ex);
		}
		return new ByteArrayInputStream(scaledStream.toByteArray());
	}

	/**
	 * Returns a writable EXIF set taken from JPEG EXIF or from TIFF metadata. It returns null for
	 * other formats, for a JPEG without EXIF, or when parsing fails. The display name is passed to
	 * Sanselan as the file name.
	 */
	private TiffOutputSet extractTiffOutputSet(InputStream is) {
		TiffOutputSet tiffOutputSet = null;
		try {
			IImageMetadata metadata = Sanselan.getMetadata(is, mWrapped.getDisplayName());
			TiffImageMetadata tiffImageMetadata = null;
			if (metadata != null) {
				if (metadata instanceof JpegImageMetadata) {
					JpegImageMetadata jpegImageMetadata = (JpegImageMetadata) metadata;
					tiffImageMetadata = jpegImageMetadata.getExif();
				} else if (metadata instanceof TiffImageMetadata) {
					tiffImageMetadata = (TiffImageMetadata) metadata;
				}
				if (tiffImageMetadata != null) {
					tiffOutputSet = tiffImageMetadata.getOutputSet();
				}
			}
		} catch (SanselanException | IOException | RuntimeException ex) {
			log.e("Unable to obtain tiff output set", ex);
		}
		return tiffOutputSet;
	}
	
	@Override
	public SourceType getSourceType() {
		return mWrapped.getSourceType();
	}
	
	@Override
	public String getType() {
		return mWrapped.getType();
	}

	@Override
	public String getUri() {
		return mWrapped.getUri();
	}
	
	public MailAttacheEntry getWrappedEntry() {
		return mWrapped;
	}
	
	@Override
	public boolean hasThumbnail() {
		return mWrapped.hasThumbnail();
	}

	@Override
	public int hashCode() {
		// The hash is the wrapped entry's, which is based on its file path, the same path this
		// wrapper reports.
		return mWrapped.hashCode();
	}

	@Override
	public boolean isLocal() {
		return mWrapped.isLocal();
	}

	@Override
	public void setId(String id) {
		// The id is stored on the wrapped entry. getId reads it back from there too, so the
		// wrapper's own id field stays unused.
		mWrapped.setId(id);
	}
	
	@Override
	public String toString() {
		return mWrapped.toString();
	}

	private MailAttachEntryWrapper(Parcel source) {
		// Java evaluates arguments left to right, so the reads follow the order writeToParcel
		// used: wrapped entry, scale factor, scaled size.
		this((MailAttacheEntry) source.readParcelable(MailAttacheEntry.class.getClassLoader()), source.readInt(), source.readLong());
	}

	/**
	 * The wrapped entry comes first, then the scale factor and the scaled size; the parcel
	 * constructor reads them in this same order and takes the base fields from the wrapped entry.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mWrapped, flags);
		dest.writeInt(getScaleFactor());
		dest.writeLong(getScaledSize());
	}

	@Override
	public boolean equals(Object o) {
		return mWrapped.equals(o);
	}
}
