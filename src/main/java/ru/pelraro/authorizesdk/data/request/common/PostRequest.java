/*
 * Abstract base for SingleRequest subclasses that send a POST body. Each constructor passes
 * straight to SingleRequest, and the shorter ones fill rescueMode with false. No NoAuthInfo is
 * supplied, and connection setup is forwarded to the two-argument overload with the POST method,
 * so subclasses only provide the request-specific parts.
 */
package ru.pelraro.authorizesdk.data.request.common;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.service.NetworkService;

public abstract class PostRequest<P, T> extends SingleRequest<P, T> {
	/**
	 * Same as the three-argument form with rescueMode false, so the request starts outside rescue
	 * mode.
	 */
	protected PostRequest(Context context, Object id) {
		this(context, id, false);
	}

	protected PostRequest(Context context, Object id, HostProvider hostProvider) {
		this(context, id, hostProvider, false);
	}

	protected PostRequest(Context context, Object id, boolean rescueMode) {
		super(context, id, rescueMode);
	}

	protected PostRequest(Context context, Object id, HostProvider hostProvider, boolean rescueMode) {
		super(context, id, hostProvider, rescueMode);
	}

	@Override
	public NoAuthInfo getNoAuthInfo() {
		return null;
	}

	@Override
	protected void prepareConnectionForPostRequest(@NonNull NetworkService networkService) throws IOException {
		// Pins the request method to POST for every subclass.
		prepareConnectionForPostRequest(networkService, NetworkService.RequestMethod.POST);
	}
}
