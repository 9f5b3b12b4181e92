/*
 * Base for server commands that keep the base request building but always prepare a post request
 * with the POST method. The constructors pass their arguments to ServerCommandBase unchanged.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.service.NetworkService;

/**
 * A server command that always sends its POST params in a POST body.
 */
public abstract class PostServerRequest<P extends ServerCommandBaseParams, T> extends ServerCommandBase<P, T> {

    public PostServerRequest(Context context, P params) {
        super(context, params);
    }

    public PostServerRequest(Context context, P params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public PostServerRequest(Context context, P params, @Nullable HostProvider hostProvider, boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    /**
     * Names POST explicitly in the two-argument overload, so every subclass that reaches the post
     * preparation sends with that method.
     */
    @Override
    protected void prepareConnectionForPostRequest(NetworkService connection) throws IOException {
        prepareConnectionForPostRequest(connection, NetworkService.RequestMethod.POST);
    }
}
