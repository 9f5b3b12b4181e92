package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import ru.pelraro.util.log.Log;

public abstract class ImageResizer {

    private static final Log LOG = Log.getLog("ImageResizer");

    /**
     * Picks a decode sample size for a bitmap whose bounds are already in options. reqWidth and
     * reqHeight must be positive. Example: 8000x1000 with a 500x500 request gives ratios 16 and 2,
     * so it starts at 2. 8,000,000 / 4 is above the 500,000 cap and 8,000,000 / 9 still is, so the
     * loop stops at 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        LOG.d("calculateInSampleSize[rawWidht=" + rawWidth + ", rawHeight=" + rawHeight + "]");
        int inSampleSize = 1;

        // An image no larger than the request in both dimensions is decoded at full size, with a
        // sample size of 1.
        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize)
            final float totalPixels = rawWidth * rawHeight;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Squared because the sample size divides both dimensions, so pixel count falls with
            // its square.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: first bounds only, then the sampled bitmap. BitmapFactory may round
     * the sample size down to a power of two.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int dstWidth, int dstHeight) throws DecodeBitmapFileMemoryError.HolderException {
        // Calculate inSampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Returns no bitmap and only fills outWidth and outHeight. An unreadable file leaves them
        // at -1, which yields a sample size of 1.
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);

        // Decode bitmap with inSampleSize set
        options.inMutable = true;
        options.inJustDecodeBounds = false;
        // Read before the real decode, which overwrites outWidth and outHeight with the sampled
        // size. The error report needs the source dimensions.
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        try {
            return BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError error) {
            DecodeBitmapFileMemoryError.Builder builder = new DecodeBitmapFileMemoryError.Builder(error);
            builder.withFile(new File(pathName)).withDimensions(rawHeight, rawWidth, options.inSampleSize, dstHeight, dstWidth);
            throw new DecodeBitmapFileMemoryError.HolderException(builder);
        }
    }

    public static class BitmapDecodeResult {
        private Bitmap bitmap = null;
        private boolean decoded = false;

        /**
         * Only the bitmap is compared; the decoded flag plays no part in equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            BitmapDecodeResult that = (BitmapDecodeResult) o;

            if (bitmap != null ? !bitmap.equals(that.bitmap) : that.bitmap != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return bitmap != null ? bitmap.hashCode() : 0;
        }
    }
}
