/*
 * Shrinks an image into a JPEG in the cache directory, aiming for sides near targetSize and a file
 * of at most LIMIT_FILE_SIZE bytes. A bounds-only decode feeds computeSampledOptions, which takes
 * the larger of a side-based and a byte-based factor and rounds it up to a power of two, or
 * returns -1 for images under 180 px on a side. compressRecursive decodes with that factor and
 * compressImage writes the JPEG; an oversized result is sampled again and re-encoded, for at most
 * three passes. Resizer drives one run and maps the outcome to a Status.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.util.log.Log;

public class ImageResizeUtils {

    private static final Log log = Log.getLog("ImageResizeUtils");

    /**
     * 3 MiB (3 × 1024 × 1024); it feeds the byte-based sample factor and decides whether another
     * pass runs.
     */
    private static final long LIMIT_FILE_SIZE = 3145728L;

    static BitmapFactory.Options getSampledOptions(InputStreamWrapper inputStreamWrapper, Context context, int targetSize) throws IOException {
        return computeSampledOptions(inputStreamWrapper, context, targetSize);
    }

    /**
     * Returns options still marked inJustDecodeBounds, so callers clear it before decoding.
     * Example: a 4000×3000, 5,000,000-byte image with targetSize 1000 gets side factor 5 and size
     * factor 2; the larger, 5, is rounded up to 8.
     */
    private static BitmapFactory.Options computeSampledOptions(InputStreamWrapper inputStreamWrapper, Context context, int targetSize) throws IOException {
        BitmapFactory.Options o = getImageOptions(inputStreamWrapper, context);
        int width = o.outWidth;
        int height = o.outHeight;
        o.inSampleSize = 1;
        // Both sides stay -1 when the bounds decode found no image, so this is raised as an error
        // rather than treated as a size.
        if (width == -1 && height == -1) {
            throw new IOException("not image file");
        }
        // -1 is a sentinel, not a real factor; Resizer reports it as IMAGE_SIZE_TOO_SMALL.
        if (width < 180 || height < 180) {
            o.inSampleSize = -1;
        } else {
            int sideSampleSize = calculateInSampleSize(o, targetSize, targetSize);
            long size = inputStreamWrapper.getSize();
            long targetFileSizeBytes = LIMIT_FILE_SIZE;
            int sizeSampleSize = getinSampleSize(size, targetFileSizeBytes);
            int inSampleSizeTemp = Math.max(sizeSampleSize, sideSampleSize);
            double power = log2(inSampleSizeTemp);
            // Round a sample size that is not a power of two up to the next power of two.
            if (power % 1 > 0) {
                // log2(5) ≈ 2.32 becomes 2^3 = 8, while factors 1 and 2 have no fractional part
                // and stay as they are.
                inSampleSizeTemp = (int) Math.pow(2, (int) power + 1);
            }
            o.inSampleSize = inSampleSizeTemp;
        }
        return o;
    }

    /**
     * Recycles bitmap once the encode succeeds. Returns the temp file path if the file fits
     * LIMIT_FILE_SIZE, otherwise the result of a further pass; null if encoding fails or the file
     * cannot be opened.
     */
    public static String compressImage(Bitmap bitmap, Context context, int targetSize, int recurseLevel, int orientation) throws IOException {
        FileOutputStream out = null;
        String filename = null;
        try {
            File compressedImage = createTempAvatarFile(context);
            filename = compressedImage.getAbsolutePath();
            out = new FileOutputStream(compressedImage);

            boolean compressResult = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (compressResult) {
                setImageOrientation(filename, orientation);

                bitmap.recycle();

                log.d("compressImage scaledImageFile.length()=" + compressedImage.length());

                if (compressedImage.length() > LIMIT_FILE_SIZE) {
                    // Closed before the file is read back, and nulled so the finally block does
                    // not close it a second time.
                    out.close();
                    out = null;
                    FileInputStreamWrapper compressedFileInputStreamWrapper = new FileInputStreamWrapper(filename);
                    // The next factor is computed from the compressed file's own bounds and
                    // length, not the original's.
                    BitmapFactory.Options o2 = computeSampledOptions(compressedFileInputStreamWrapper, context, targetSize);
                    o2.inJustDecodeBounds = false;
                    try {
                        return compressRecursive(compressedFileInputStreamWrapper, o2, context, targetSize, recurseLevel + 1);
                    } finally {
                        // Deleted only after the next pass has decoded it, whether that pass
                        // succeeds or not.
                        compressedImage.delete();
                    }
                } else {
                    return filename;
                }
            }
        } catch (FileNotFoundException e) {
            // no compressed file can be produced, null is returned below
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return null;
    }

    /**
     * Returns floor(larger ratio) + 1 when a side exceeds the request, because Math.round(x + 0.5)
     * equals floor(x) + 1. Example: 4000×3000 against 1000×1000 gives ratios 4 and 3, so 5; an
     * exact ratio of 2 gives 3. The result need not be a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        // Фактические размеры аватара
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int powerOfTwo = 1;

        if (height > reqHeight || width > reqWidth) {
            //масштабирование по отдельным сторонам и выравнивание коэффициента масштабирования по бОльшей из сторон.
            float heightRatio = (float) height / (float) reqHeight;
            float widthRatio = (float) width / (float) reqWidth;

            // Вычисляются коэффициенты, зависящие от того, по какой стороне масштабирование максимально
            float scale = heightRatio > widthRatio ? heightRatio : widthRatio;
            powerOfTwo = (int) Math.round(scale + 0.5);
        }
        return powerOfTwo;
    }

    /**
     * Starting at 0, levels 0 to 2 each decode and encode once and level 3 returns null, so a
     * third result still over the limit ends as null. A failed decode also yields null.
     */
    public static String compressRecursive(InputStreamWrapper inputStreamWrapper, BitmapFactory.Options options, Context context, int targetSize, int recurseLevel) throws IOException {

        log.d("compressImage recurseLevel=" + recurseLevel);

        if(recurseLevel > 2) return null;

        InputStream inputStream = null;
        try {
            String filePath = inputStreamWrapper.getFilePath();
            inputStream = inputStreamWrapper.openInputStream(context);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null) {
                return null;
            }

            int exifOrientation;
            // The source's EXIF orientation is carried into the new JPEG; a source without a file
            // path is treated as upright.
            if (filePath != null) {
                exifOrientation = getExifOrientation(filePath);
            } else {
                exifOrientation = ExifInterface.ORIENTATION_NORMAL;
            }

            return compressImage(bitmap, context, targetSize, recurseLevel, exifOrientation);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Rotates about the origin, then scales the rotated bounding box uniformly and centers it in
     * the target. Example: 400×200 rotated 90 degrees bounds to (-200, 0, 0, 400); fitting that
     * into 100×100 scales by 0.25 to 50×100, spanning x 25 to 75.
     */
    public static Matrix getRotateFitMatrix(float srcWidth, float srcHeight, float targetWidth, float targetHeight, int orientationDegrees) {
        // Rotate the source bounds to the final orientation.
        RectF src = new RectF(0, 0, srcWidth, srcHeight);
        Matrix m = new Matrix();
        m.postRotate(orientationDegrees);
        m.mapRect(src);

        // Fit the rotated bounds into the target rect, centered.
        Matrix my = new Matrix();
        my.setRectToRect(src, new RectF(0, 0, targetWidth, targetHeight), Matrix.ScaleToFit.CENTER);
        m.postConcat(my);
        return m;
    }

    /**
     * A null path, an unreadable file or a missing tag all give ORIENTATION_NORMAL, so callers
     * always receive a usable value.
     */
    public static int getExifOrientation(String filePath) {
        if (filePath == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException exception) {
            return ExifInterface.ORIENTATION_NORMAL;
        } catch (NullPointerException throwable) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * ROTATE_270 maps to -90, the same turn the other way; any value other than the three
     * rotations, flips included, falls through to 0.
     */
    public static int orientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return -90;
            default:
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
        }
    }

    /**
     * With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and leaves them
     * at -1 on failure. A fresh stream is opened here and again for the real decode, so the
     * wrapper must be able to reopen its source.
     */
    public static BitmapFactory.Options getImageOptions(InputStreamWrapper inputStreamWrapper, Context context) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;


        InputStream inputStream = null;
        try {
            inputStream = inputStreamWrapper.openInputStream(context);
            BitmapFactory.decodeStream(inputStream, null, o);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return o;

    }

    /**
     * Halves each side, then doubles scale until both halves divided by scale fit, so the result
     * is a power of two. Example: 4000×3000 into 1000×1000 gives 2000 and 1500; at scale 2 they
     * are 1000 and 750, so 2 is returned.
     */
    public static int getInSampleSize(int width, int height, int perferedWidth, int perferedHeight) {
        int scale = 1;
        if (width > perferedWidth || height > perferedHeight) {
            int widthScale = width / 2;
            int heightScale = height / 2;

            while ((widthScale / scale) > perferedWidth || (heightScale / scale) > perferedHeight) {
                scale *= 2;
            }
        }
        return scale;
    }

    /**
     * Gives floor(size / target) + 1 above the limit: 5,000,000 bytes against 3,145,728 is about
     * 1.59, giving 2.
     */
    public static int getinSampleSize(long size, long targetFileSizeBytes) {
        int inSampleSize = 1;
        if (size > targetFileSizeBytes) {
            inSampleSize = (int) Math.round((float) (size) / targetFileSizeBytes + 0.5);
        }
        return inSampleSize;
    }

    public enum Status {
        NO_NEED_COMPRESS, COMPRESSED, ERROR_IN_COMPRESS_PROCESS, IMAGE_SIZE_TOO_SMALL, CANT_OPEN_SOURCE_FILE
    }

    public static class Resizer {
        private final InputStreamWrapper source;
        private String scaledFilePath = null;

        public Resizer(InputStreamWrapper source) {
            this.source = source;
        }

        /**
         * A factor of 1 (within targetSize and the byte limit) is still re-encoded, and getting no
         * file then means NO_NEED_COMPRESS; the same outcome after real downsampling is
         * ERROR_IN_COMPRESS_PROCESS. Sampling errors, a non-image source included, give
         * CANT_OPEN_SOURCE_FILE.
         */
        public Status checkSizeAndCompress(Context context, int targetSize) {
            BitmapFactory.Options options;
            try {
                options = getSampledOptions(source, context, targetSize);
            } catch (IOException e) {
                return Status.CANT_OPEN_SOURCE_FILE;
            }

            int crutch = options.inSampleSize;

            if (crutch == -1) {
                return Status.IMAGE_SIZE_TOO_SMALL;
            }

            if (crutch == 1) {
                try {
                    // Sampling left inJustDecodeBounds true, under which decodeStream returns no
                    // bitmap.
                    options.inJustDecodeBounds = false;
                    scaledFilePath = compressRecursive(source, options, context, targetSize, 0);
                    if (scaledFilePath == null) {
                        return Status.NO_NEED_COMPRESS;
                    } else {
                        return Status.COMPRESSED;
                    }
                } catch (IOException ignored) {
                    return Status.NO_NEED_COMPRESS;
                }
            } else {
                try {
                    options.inJustDecodeBounds = false;
                    scaledFilePath = compressRecursive(source, options, context, targetSize, 0);
                    if (scaledFilePath == null) {
                        return Status.ERROR_IN_COMPRESS_PROCESS;
                    } else {
                        return Status.COMPRESSED;
                    }
                } catch (IOException ignored) {
                    return Status.ERROR_IN_COMPRESS_PROCESS;
                }
            }
        }

        /**
         * Null until checkSizeAndCompress assigns it; after a COMPRESSED result it names the new
         * JPEG.
         */
        public String getScaledFilePath() {
            return scaledFilePath;
        }
    }

    private static double log2(int x) {
        return Math.log(x) / Math.log(2);
    }

    // Doubles the factor while halving the width still brings it closer to the target.
    public static int calculatePowerOfTwo(int width, int targetWidth) {
        // Example: 1000 toward 300 halves to 500 and then 250, each closer, but 125 would be
        // farther, so 4 is returned. A width at or below the target, or a zero target, returns 1.
        int degree = 1;

        while (true) {
            int difference = width - targetWidth;
            width /= 2;
            if (difference <= Math.abs(width - targetWidth) || targetWidth == 0) {
                return degree;
            }
            degree *= 2;
        }
    }

    public static File createTempAvatarFile(Context context) throws IOException {
        return File.createTempFile("temp-avatar-", ".jpg", context.getCacheDir());
    }

    /**
     * An IOException from reading or saving the tag reaches the caller; a NullPointerException is
     * only logged.
     */
    public static void setImageOrientation(String filename, int orientation) throws IOException {
        try {
            ExifInterface exifInterface = new ExifInterface(filename);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exifInterface.saveAttributes();
        } catch (NullPointerException e) {
            log.e("setImageOrientation error", e);
        }
    }
}
