/*
 * Base for commands that read a whole file as UTF-8 text on the FILE_IO executor and turn it into
 * a result through the subclass's parse. The path is the command's parameter. A missing file, a
 * read error or empty content all yield null without calling parse; otherwise parse's result,
 * which may itself be null, is returned.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public abstract class ReadFileCommand<R> extends Command<String, R> {
    private static final Log LOG = Log.getLog("ReadFileCommand");

    public ReadFileCommand(String path) {
        super(path);
    }

    @Nullable
    protected abstract R parse(String json) throws RequiredFieldException;

    private String readFileContent() {
        File file = new File(getParams());
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
                    // character split across two 1024-byte reads still decodes correctly.
                    byte[] buf = new byte[1024];
                    int readBytesCount;
                    while ((readBytesCount = in.read(buf)) != -1) {
                        bos.write(buf, 0, readBytesCount);
                    }
                    return bos.toString("UTF-8");
                }
            } catch (IOException e) {
                LOG.e("Unable to read file from disk", e);
            }
        }
        return null;
    }

    @Override
    protected R onExecute(ExecutorSelector executorSelector) throws RequiredFieldException {
        String string = readFileContent();
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return parse(string);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }
}
