/*
 * Checks an avatar image against a size limit and compresses it if needed, on the FILE_IO
 * executor. Resizer reports a status: COMPRESSED leads to a result built from the scaled file, and
 * NO_NEED_COMPRESS leads to one built from the original input. Both decode a bitmap and read the
 * EXIF rotation into a Result wrapped in OK. Every other status, and a missing scaled file,
 * becomes an ERROR carrying a ChangeAvatarError.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.ImageResizeUtils.Resizer;
import ru.pelraro.utils.resize.ImageResizeUtils.Status;
import ru.pelraro.utils.resize.InputStreamWrapper;

public class CheckAvatarSizeAndCompress extends Command<CheckAvatarSizeAndCompress.Params, CommandStatus<?>> {
    private final Context context;
    /**
     * These fields are set during onExecute; createErrorStatus reads status, so it must only run
     * after the resize check.
     */
    private Status status;
    private ChangeAvatarError error;
    private String scaledFilePath;

    public CheckAvatarSizeAndCompress(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        final Resizer resizer = new Resizer(Params.getWrapper(getParams()));
        status = resizer.checkSizeAndCompress(context, Params.getSize(getParams()));
        if (status.equals(Status.COMPRESSED)) {
            scaledFilePath = resizer.getScaledFilePath();
            // A COMPRESSED status without a file path falls into the error branch and is reported
            // as AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED.
            if (scaledFilePath != null) {
                return createResult(new FileInputStreamWrapper(scaledFilePath));
            }
            return createErrorStatus();
        } else if (status.equals(Status.NO_NEED_COMPRESS)) {
            // Here scaledFilePath stays null, so the Result has no file path and the caller uses
            // the original input.
            return createResult(Params.getWrapper(getParams()));
        } else {
            return createErrorStatus();
        }
    }

    /**
     * Decodes the whole stream into a bitmap and closes it in finally. Only FileNotFoundException
     * becomes an ERROR; other exceptions propagate.
     */
    private CommandStatus createResult(InputStreamWrapper wrapper) {
        InputStream is = null;
        try {
            is = wrapper.openInputStream(context);
            BitmapDrawable bitmapResult = new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeStream(is));
            // Rotation is read from the wrapper's file path, not from the decoded stream.
            int rotation = ImageResizeUtils.getExifOrientation(wrapper.getFilePath());
            return new CommandStatus.OK<>
                    (new Result(bitmapResult, scaledFilePath,
                            rotation, wrapper));
        } catch (FileNotFoundException e) {
            return new CommandStatus.ERROR(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected CommandStatus createErrorStatus() {
        // Maps too small to PHOTO_TOO_SMALL and unreadable source to UNKNOWN_FORMAT; every other
        // status counts as over the size limit.
        if (status.equals(Status.IMAGE_SIZE_TOO_SMALL)) {
            error = ChangeAvatarError.PHOTO_TOO_SMALL;
        } else if (status.equals(Status.CANT_OPEN_SOURCE_FILE)) {
            error = ChangeAvatarError.UNKNOWN_FORMAT;
        } else {
            error = ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED;
        }
        // Each branch above assigns error, so the ERROR carrying it is always the one returned.
        if (error != null)
            return new CommandStatus.ERROR(error);
        else
            return new CommandStatus.ERROR();
    }

    public static class Params {
        private final InputStreamWrapper wrapper;
        private final int size;

        public Params(InputStreamWrapper wrapper, int size) {
            this.wrapper = wrapper;
            this.size = size;
        }

        /**
         * Static package-level accessors keep the fields hidden from callers outside the package.
         */
        static InputStreamWrapper getWrapper(Params params) {
            return params.wrapper;
        }

        static int getSize(Params params) {
            return params.size;
        }
    }

    public static class Result {
        private final Drawable drawable;
        private final String filePath;
        private final int rotation;
        /**
         * Stored with the result but exposed by no getter.
         */
        private final InputStreamWrapper wrapper;

        public Result(Drawable drawable, String filePath, int rotation, InputStreamWrapper wrapper) {
            this.drawable = drawable;
            this.filePath = filePath;
            this.rotation = rotation;
            this.wrapper = wrapper;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getRotation() {
            return rotation;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
