/*
 * Base for commands that serialize a value through the subclass and write it as UTF-8 to a path on
 * the FILE_IO executor, returning whether it succeeded. Writing goes to a sibling file named path
 * plus "temp", which is then renamed onto the target, so the target is only touched by that final
 * rename. Empty serialization, an IOException or a failed rename all produce false.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public abstract class WriteFileCommand<P> extends Command<WriteFileCommand.Params<P>, Boolean> {
    private static final Log LOG = Log.getLog("WriteFileCommand");

    public WriteFileCommand(String path, P value) {
        super(new Params<P>(path, value));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Nullable
    protected abstract String serialize(P value);

    @Override
    protected Boolean onExecute(ExecutorSelector executorSelector) {
        // Params stores the value as Object, so it is cast back to P unchecked here.
        String string = serialize((P) getParams().getValue());
        // The short-circuit means writeToFile runs only for non-empty text.
        return !TextUtils.isEmpty(string) && writeToFile(string);
    }

    private boolean writeToFile(String newConfig) {
        FileOutputStream fileOutputStream = null;
        try {
            // For a path ending in config.json the temp file is config.jsontemp in the same
            // directory, so the rename stays within one directory.
            File newFileInTemp = new File(getParams().getPath() + "temp");
            fileOutputStream = new FileOutputStream(newFileInTemp);
            byte[] bytesToWriteConfig = newConfig.getBytes("UTF-8");
            fileOutputStream.write(bytesToWriteConfig);
            // The stream is closed before the rename, and the reference is nulled so the finally
            // block does not close it a second time.
            fileOutputStream.close();
            fileOutputStream = null;

            File config = new File(getParams().getPath());
            return newFileInTemp.renameTo(config);
        } catch (IOException e) {
            LOG.e("Error while updating configuration", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LOG.e("Error while closing configuration file stream", e);
                }
            }
        }
        return false;
    }

    public static class Params<P> {
        private final String path;
        private final Object value;

        public Params(String path, P value) {
            this.path = path;
            this.value = value;
        }

        public String getPath() {
            return path;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params params = (Params) o;

            if (path != null ? !path.equals(params.path) : params.path != null) {
                return false;
            }
            return value != null ? value.equals(params.value) : params.value == null;
        }

        @Override
        public int hashCode() {
            int result = (path != null ? path.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
