/*
 * Runs the same preview download as its parent, but both session hooks are overridden to do
 * nothing. No session is applied to the network service, and no session parameters are added to
 * the URL. The constructors only choose which parent constructor runs; the first one fixes
 * withCookies to false.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;

import ru.pelraro.network.service.NetworkService;

/**
 * The same as {@link LoadPreviewCommand} but without cookies.
 */
public class LoadPreviewCommandWithoutCookie extends LoadPreviewCommand {

    /**
     * Writes into the caller's stream, so the Result carries no downloaded-bytes wrapper unless
     * that stream is itself a Default wrapper.
     */
    public LoadPreviewCommandWithoutCookie(OutputStream outputStream,
                                           Context ctx,
                                           LoadPreviewCommand.Params params,
                                           int defaultMaxAge) {
        super(outputStream, ctx, params, defaultMaxAge, false);
    }

    /**
     * withCookies is passed on, but applySession below adds nothing either way.
     */
    public LoadPreviewCommandWithoutCookie(Context ctx,
                                           LoadPreviewCommand.Params params,
                                           int defaultMaxAge,
                                           boolean withCookies) {
        // The parent builds its own byte-array buffer here, so the Result carries the downloaded
        // bytes.
        super(ctx, params, defaultMaxAge, withCookies);
    }

    public LoadPreviewCommandWithoutCookie(OutputStream outputStream,
                                            Context ctx,
                                            LoadPreviewCommand.Params params,
                                            int defaultMaxAge,
                                            boolean withCookies) {
        super(outputStream, ctx, params, defaultMaxAge, withCookies);
    }

    @Override
    protected void applySession(NetworkService service) {
    }

    @Override
    protected void prepareSessionParams(Uri.Builder builder) {
    }
}
