/*
 * Tells the user that a folder id could not be resolved, using the host's context.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.reporter.AppReporter;

public class FolderResolveProcessor extends AccessProcessor<FolderResolveProcessor.Host> {

    private static final long serialVersionUID = -2711567871651829727L;

    /**
     * Nothing is reported without a host or when the folder id has no name; otherwise the
     * cannot_find_folder text, formatted with that name, goes out through AppReporter.
     */
    public void onCannotResolveFolder(long folderId) {
        Host host = getHost();
        if (host != null) {
            Context context = host.getContext();
            String folderName = MailBoxFolder.getName(context, folderId);
            if (folderName != null) {
                String message = context.getResources().getString(R.string.cannot_find_folder, folderName);
                AppReporter.obtain(context).builder().withText(message).report();
            }
        }
    }
    public interface Host {
        Context getContext();
    }
}
