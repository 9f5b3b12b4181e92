/*
 * Writes a received stream into a file that each subclass locates through getFile, opening a
 * FileOutputStream on it when the base asks for an output. When the receiver finishes, the file is
 * deleted. A failed delete is only logged as a warning. Closing is guarded so the stream is closed
 * at most once.
 */
package ru.pelraro.logic.cmd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;

public abstract class AbstractFileReceiver extends StreamReceiver<FileOutputStream> {

    private final Log log = Log.getLog("AbstractFileReceiver");

    private void deleteFile() {
        final File file = getFile();
        if (!file.delete()) {
            log.w("Cannot delete file " + file);
        }
    }

    @Override
    protected void onFinished() {
        deleteFile();
    }

    @Override
    protected void closeStream() {
        // The lock and the null check together make repeated or concurrent close calls harmless. A
        // close error is logged at debug level and output is still cleared, so later calls are
        // no-ops.
        synchronized (this) {
            OutputStream os = output;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    log.d("error closing stream", e);
                }
                output = null;
            }
        }
    }

    @Override
    protected FileOutputStream createOutputStream() throws FileNotFoundException {
        return new FileOutputStream(getFile());
    }

    public abstract File getFile();

    public boolean hasContent() {
        File file = getFile();
        // A missing file and a zero-length file both count as no content.
        return file.exists() && file.length() > 0;
    }
}
