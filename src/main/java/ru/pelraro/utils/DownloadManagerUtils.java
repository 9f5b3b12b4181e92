package ru.pelraro.utils;

import android.app.DownloadManager;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Completes a download request for a file the web view offers.
 */
public final class DownloadManagerUtils {

    private DownloadManagerUtils() {
    }

    /**
     * Names the download as the URL and Content-Disposition suggest, shows that name as the title
     * and saves the file under that name in the public Downloads directory.
     */
    public static DownloadManager.Request prepareRequest(DownloadManager.Request request, String contentDisposition, String url) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, null);
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        return request;
    }
}
