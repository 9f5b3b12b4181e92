/*
 * Posts the given thread params to the unspam threads path. Building the request and handling the
 * answer come from ThreadPostServerRequest.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Tells the server the threads are not spam.
 */
@UrlPath(pathSegments = {"api", "v1", "m", "threads", "unspam"})
public class UnspamThreadCommand extends ThreadPostServerRequest<ThreadPostBaseParams> {

    public UnspamThreadCommand(Context context, ThreadPostBaseParams params, boolean usePostParams) {
        super(context, params, usePostParams);
    }
}
