/*
 * Supplies the resource-loader cache directory and a cookie-less preview command for
 * BaseImageDownloader, which drives the download itself.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.util.DirectoryRepository;

public class ResourceImageDownloader extends BaseImageDownloader {

    /**
     * The directory comes from the context's DirectoryRepository, so it depends only on the
     * context and never on the image parameters.
     */
    @Override
    protected File getCacheDirectory(Context context) {
        return DirectoryRepository.from(context).getResourceLoaderDir();
    }

    /**
     * The command writes into the given FileOutputStream and carries the image URL, the account,
     * the folder state and the message id.
     */
    @Override
    protected LoadPreviewCommandWithoutCookie createPreviewCommand(ImageParameters parameters, Context context,
                                                                   String login, FolderState folderState,
                                                                   FileOutputStream fos, int messageId) {
        // Builds a fresh AccountInfo from the login string each time instead of reusing a shared
        // account object.
        final AccountInfo account = new AccountInfo(login, CommonDataManager.from(context));
        return new LoadPreviewCommandWithoutCookie(fos, context, new LoadPreviewCommand.Params(parameters.getUrl(),
                account, folderState), messageId);
    }
}
