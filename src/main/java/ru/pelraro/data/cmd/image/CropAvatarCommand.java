/*
 * Crops a bitmap into a square avatar and saves it to a file on the FILE_IO executor. The caller
 * supplies the source bitmap, a transform matrix and a side length in Params. The command draws
 * the source through the matrix onto a new square canvas, hands that bitmap to
 * ImageResizeUtils.compressImage, and returns the resulting path in Result. If compression throws
 * IOException, it returns an ERROR status instead.
 */
package ru.pelraro.data.cmd.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.ImageResizeUtils;

public class CropAvatarCommand extends Command<CropAvatarCommand.Params, CommandStatus<?>> {

    private Context context;

    public CropAvatarCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        // The target is a square of size by size pixels. Whatever the matrix moves outside that
        // square is clipped, so the matrix alone decides which region of the source becomes the
        // avatar.
        Bitmap cropedBitmap = Bitmap.createBitmap(Params.getSize(getParams()), Params.getSize(getParams()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropedBitmap);
        // Only the cropped copy is recycled below. The source bitmap from Params is left
        // untouched, so it stays the caller's to manage.
        canvas.drawBitmap(Params.getBitmap(getParams()), Params.getMatrix(getParams()), new Paint());

        try {
            // The same size value is passed on to compressImage along with the cropped bitmap.
            String path = ImageResizeUtils.compressImage(cropedBitmap, context, Params.getSize(getParams()), 0, 1);
            // The cropped bitmap is recycled on both the success path and the IOException path,
            // once compressImage has returned or thrown. Other exceptions skip both recycle calls.
            cropedBitmap.recycle();
            return new CommandStatus.OK<>(new Result(path));
        } catch (IOException e) {
            e.printStackTrace();
            cropedBitmap.recycle();
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * Params exposes its values only through package-level static getters, so code outside this
     * package can build one but cannot read it back.
     */
    public static class Params {

        private final Bitmap bitmap;
        private final Matrix matrix;
        private final int size;

        public Params(Bitmap bitmap, Matrix matrix, int size) {
            this.bitmap = bitmap;
            this.matrix = matrix;
            this.size = size;
        }


        static Bitmap getBitmap(Params params) {
            return params.bitmap;
        }

        static int getSize(Params params) {
            return params.size;
        }

        static Matrix getMatrix(Params params) {
            return params.matrix;
        }
    }

    public static class Result {
        private final String path;

        public Result(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }


}
