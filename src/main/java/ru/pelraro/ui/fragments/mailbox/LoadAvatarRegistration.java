/*
 * Decodes an avatar image from a file path as a command that runs on the single "FILE_IO"
 * executor. The result wraps the bitmap, which stays null when no path is given. A memory failure
 * during decoding is rethrown as an error that carries cache size information.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Bitmap;

import ru.pelraro.imageloader.DecodeBitmapFileMemoryError;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.bitmapfun.upgrade.CacheSizeInfoImpl;

class LoadAvatarRegistration extends Command<LoadAvatarRegistration.Params, LoadAvatarRegistration.Result> {
    private final Context context;

    public static class Result {
        private final Bitmap bitmap;

        public Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }
    }

    public static class Params {
        private final String path;
        private final int size;

        /**
         * The size is passed to decodeSampledBitmap as both the width and the height.
         */
        public Params(int size, String path) {
            this.size = size;
            this.path = path;
        }

        static String getPath(Params params) {
            return params.path;
        }

        static int getSize(Params params) {
            return params.size;
        }
    }

    public LoadAvatarRegistration(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected Result onExecute(ExecutorSelector executors) {
        Bitmap resultBitmap = null;
        // A null path skips decoding and yields a Result with a null bitmap instead of an
        // exception.
        if (!(Params.getPath(getParams()) == null)) {
            try {
                resultBitmap = ImageResizer.decodeSampledBitmap(Params.getPath(getParams()), Params.getSize(getParams()), Params.getSize(getParams()));
            } catch (DecodeBitmapFileMemoryError.HolderException e) {
                // The holder's builder is finished with cache sizes for this command's context,
                // and the resulting error is thrown in place of the holder.
                throw e.getBuilder().build(CacheSizeInfoImpl.create(this.context));
            }
        }
        return new Result(resultBitmap);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getSingleCommandExecutor("FILE_IO");
    }
}
