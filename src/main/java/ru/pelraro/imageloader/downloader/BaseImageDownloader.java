/*
 * Abstract downloader that writes an image straight into a file, which it then reads back. The
 * file sits in a subclass-chosen cache directory and is named by the parameters' disk cache key.
 * Subclasses supply that directory and the cookie-less preview command that writes into the file
 * stream. downloadToStream creates the directory and file if they are missing, runs the command on
 * the RequestArbiter, waits for it, then returns a Result with a new input stream on the file and
 * the file itself. No expiry is reported.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public abstract class BaseImageDownloader implements ImageDownloader {

    final static Log log = Log.getLog("ResourceImageDownloader");
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Date getExpiredDate2() {
        return null;
    }

    @Override
    public Result downloadToStream(ImageParameters params, Context context, int width, int height) {
        File root = getCacheDirectory(context);
        File diskFile = new File(root, params.getDiskLruCacheKey());
        try {
            // Short-circuiting reuses an existing directory or file; an existing file is truncated
            // when the output stream is opened on it.
            if ((root.exists() || root.mkdirs()) && (diskFile.exists() || diskFile.createNewFile())) {
                // If the wait is interrupted, the partial file is removed and a failure is
                // returned.
                CommandStatus status = null;
                FileOutputStream fileOutputStream = null;
                try {
                    MailApplication application = (MailApplication) context.getApplicationContext();
                    fileOutputStream = new FileOutputStream(diskFile);
                    MailboxContext mailboxContext = application.getMailboxContext();
                    // The login and folder state come from the application's current mailbox
                    // context, and the override period is passed as int seconds.
                    Command command = createPreviewCommand(params, context, MailboxContextUtil.getLogin(mailboxContext),
                            MailboxContextUtil.getFolderState(mailboxContext), fileOutputStream, (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context));
                    RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
                    status = (CommandStatus) command.execute(arbiter).getOrThrow();
                } catch (InterruptedException e) {
                    // getOrThrow consumed the interrupt, so the flag is set again for code further
                    // up the thread.
                    Thread.currentThread().interrupt();
                    FileUtils.deleteSafe(diskFile);
                    return Result.failure(e);
                } catch (ExecutionException e) {
                    // An execution failure removes the partial file before being rethrown
                    // unchecked.
                    FileUtils.deleteSafe(diskFile);
                    throw new RuntimeException(e);
                } finally {
                    // The output stream is closed before the file is reopened for reading below,
                    // so every written byte is in the file.
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                }

                // Success comes from the command status alone; the file and a stream over it are
                // returned even when the status is not OK.
                return new Result(NetworkCommand.statusOK(status), new FileInputStream(diskFile), diskFile);
            } else {
                log.e("Cant create file");
                return Result.failure(new Exception("Cant create file"));
            }
        } catch (IOException e) {
            // Any IOException from creating, opening, writing or closing the file deletes the file
            // and becomes a failure result.
            FileUtils.deleteSafe(diskFile);
            return Result.failure(e);
        }
    }

    protected abstract LoadPreviewCommandWithoutCookie createPreviewCommand(ImageParameters data, Context context, String login,
                                                                            FolderState folderState, FileOutputStream fileOutputStream, int avatarLoadPeriodOverrideSeconds);

    protected abstract File getCacheDirectory(Context context);

}
