/*
 * Estimates how large an image attachment would be after downscaling to a chosen ScaleSize, and
 * which BitmapFactory sample size gets there. It reads the image bounds first, asks
 * ImageResizeUtils for a sample size, decodes the subsampled bitmap and measures it as a JPEG at
 * quality 100. The result keeps the smaller of the original and the measured size. The sample size
 * is 1 whenever no reduction is made or a step fails. The work runs on the FILE_IO single-command
 * executor, since it reads the attachment stream up to twice.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.streams.ByteCountingOutputStream;

public class ScaleImageAttachCommand extends Command<ScaleImageAttachCommand.Params, ScaleImageAttachCommand.Result> {
    public static class Params {
        private final MailAttacheEntry attach;
        private final CalcImageAttachSizes.ScaleSize scaleSize;

        public Params(MailAttacheEntry attach, CalcImageAttachSizes.ScaleSize scale){
            this.attach = attach;
            this.scaleSize = scale;
        }

        static MailAttacheEntry getAttach(Params params) {
            return params.attach;
        }

        static CalcImageAttachSizes.ScaleSize getScaleSize(Params params) {
            return params.scaleSize;
        }

        public MailAttacheEntry getAttachEntry() {
            return attach;
        }
        public CalcImageAttachSizes.ScaleSize getScaleSizeValue() {
            return scaleSize;
        }

        /**
         * Two Params are equal when their attachments are equal and they hold the identical
         * ScaleSize object, because scaleSize is compared with == rather than equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if(!(o instanceof Params))
                return false;
            Params params = (Params) o;

            if (!attach.equals(params.attach)){
                return false;
            }
            return scaleSize == params.scaleSize;
        }

        @Override
        public int hashCode() {
            int result = attach.hashCode();
            result = 31 * result + scaleSize.hashCode();
            return result;
        }
    }

    public static class Result{
        /**
         * Byte count the command picked: either the original file size or the measured JPEG size.
         */
        private final double fileSize;
        private final int sampleSize;

        public Result(double fileSize, int sampleSize) {
            this.fileSize = fileSize;
            this.sampleSize = sampleSize;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        double getFileSize() {
            return fileSize;
        }
    }

    private final Context context;

    public ScaleImageAttachCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Counts the bytes a quality-100 JPEG encoding would take without keeping them. It then
     * recycles the bitmap, so the caller must not use the bitmap after this call.
     */
    private double measureJpegSize(Bitmap bitmap) {
        final ByteCountingOutputStream stream = new ByteCountingOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        bitmap.recycle();
        return stream.getByteCount();
    }

    @Override
    protected Result onExecute(ExecutorSelector executorSelector) {
        final double origFileSize = Params.getAttach(getParams()).getFileSizeInBytes();
        // ACTUAL means no scaling, so the original size is returned without opening the attachment
        // stream.
        if (Params.getScaleSize(getParams()) == CalcImageAttachSizes.ScaleSize.ACTUAL) {
            return new Result(origFileSize, 1);
        }
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills opts with the image width and height. A fresh stream is opened
        // later for the real decode, because this one has been read.
        opts.inJustDecodeBounds = true;
        try {
            try (InputStream boundsStream = Params.getAttach(getParams()).getInputStreamBlocking(context)) {
                BitmapFactory.decodeStream(boundsStream, new Rect(), opts);
            }

            int target = Params.getScaleSize(getParams()).getSize();
            int sampleSize = ImageResizeUtils.calculateInSampleSize(opts, target, target);
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            // A sample size of 1 would decode at full size, so the original size is reported
            // without decoding.
            if (sampleSize == 1) {
                return new Result(origFileSize, sampleSize);
            }
            final Bitmap bitmap;
            try (InputStream decodeStream = Params.getAttach(getParams()).getInputStreamBlocking(context)) {
                bitmap = BitmapFactory.decodeStream(decodeStream, new Rect(), opts);
            }
            if (bitmap == null) {
                // When BitmapFactory cannot decode the image, the original size is reported
                // unscaled.
                return new Result(origFileSize, 1);
            }
            final double scaledFileSize = measureJpegSize(bitmap);
            // Re-encoding can produce more bytes than the original file. For example, a
            // 2,000,000-byte original measured at 3,000,000 bytes after subsampling reports
            // 2,000,000 and sample size 1.
            return scaledFileSize < origFileSize ? new Result(scaledFileSize, opts.inSampleSize) : new Result(origFileSize, 1);
        } catch (IOException e) {
            return new Result(origFileSize, 1);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }
}
