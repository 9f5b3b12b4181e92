package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Removes threads for good (they are taken from the trash folder).
 */
@UrlPath(pathSegments = {"api", "v1", "m", "threads", "remove"})
public class RemoveThreadCommand extends ThreadPostServerRequest<ThreadPostBaseParams> {

    public RemoveThreadCommand(Context context, ThreadPostBaseParams params, boolean usePostParams) {
        super(context, params, usePostParams);
    }
}
