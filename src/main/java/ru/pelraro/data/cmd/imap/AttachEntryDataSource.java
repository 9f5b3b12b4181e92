/*
 * Adapts a MailAttacheEntry to a javax.activation DataSource so the attachment can be read as
 * message content. It supports reading only.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import ru.pelraro.logic.content.MailAttacheEntry;

class AttachEntryDataSource implements DataSource {

    private final MailAttacheEntry attachEntry;
    private final Context context;

    public AttachEntryDataSource(MailAttacheEntry attachEntry, Context context) {
        this.attachEntry = attachEntry;
        this.context = context;
    }

    @Override
    public String getContentType() {
        String ct = attachEntry.getContentType();
        // A null or empty content type falls back to application/octet-stream.
        return TextUtils.isEmpty(ct) ? "application/octet-stream" : ct;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call returns a new stream from the entry, using the stored Context, and may block
        // until the data is available.
        return attachEntry.getInputStreamBlocking(context);
    }

    @Override
    public String getName() {
        return attachEntry.getFullName();
    }

    @Override
    public OutputStream getOutputStream() {
        // Writing is refused, so any caller that asks for an output stream gets a
        // RuntimeException.
        throw new RuntimeException("Only upload is supported");
    }
}
