/*
 * Turns a file-scheme intent into local attachments. suitsIntent accepts only intents whose data
 * URI has the "file" scheme. onIntentHandled resolves that URI to a path and drops it if the
 * DirectoryRepository reports it as an attachment dir or it lies inside the app's data directory.
 * The resulting list, possibly empty, is set on the shared builder.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SelectAttachHandlerFile extends BaseIntentHandler {

    private static final Log LOG = Log.getLog("SelectAttachHandlerFile");

    protected SelectAttachHandlerFile(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    private void attachPaths(String... paths) {
        DirectoryRepository repository = Locator.from(context).locate(DirectoryRepository.class);
        ArrayList<MailAttacheEntry> entries = new ArrayList<MailAttacheEntry>();
        for (String path : paths) {
            // A path is kept only if it is neither an attachment dir nor inside the app's own data
            // directory.
            if (!repository.hasAttachDir(path) && !isInsideDataDir(new File(path))) {
                entries.add(createLocalEntry(path));
            }
        }
        // The list is set even when every path was filtered out, leaving an empty attachment list.
        parametersBuilder.setAttachments(entries);
    }

    /**
     * Canonical paths resolve ".." and links, so "data/../data/x" still counts as inside.
     * Appending the separator stops "/data/app2" from matching "/data/app". If canonicalization
     * fails the file is treated as inside and so not attached.
     */
    private boolean isInsideDataDir(File file) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private MailAttacheEntry createLocalEntry(String path) {
        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);
        String compressUri= (fileUri == null ? "" : fileUri.toString());
        return new MailAttacheEntryLocalFile(file.length(), file.getName(), file.getAbsolutePath(),
                compressUri, null);
    }

    @Override
    void onIntentHandled() {
        // The decoded path is used when that file exists; otherwise the full URI string is passed
        // on as the path.
        Uri fileUri = getIntent().getData();
        if (new File(fileUri.getPath()).exists()) {
            attachPaths(fileUri.getPath());
        } else {
            attachPaths(fileUri.toString());
        }
    }

    @Override
    boolean suitsIntent(Intent intent) {
        if (intent.getData() == null) {
            return false;
        }
        // Data, scheme and type are logged before the scheme decides the match.
        LOG.d("HandlerFile suitsIntent intent.getData()" + intent.getData());
        LOG.d("HandlerFile suitsIntent intent.getScheme()" + intent.getScheme());
        LOG.d("HandlerFile suitsIntent intent.getType()" + intent.getType());
        return "file".equals(intent.getScheme());
    }
}
