/*
 * Extends NetworkCommand with a session. After the base preparation, prepareSessionParams adds
 * session params to the URL and applySession hands the session to the service; subclasses supply
 * both. Session failures are raised during the request as BadSessionException or its subclass
 * BadSignTokenException. They are turned into NO_AUTH or BAD_SESSION statuses on the result
 * instead of propagating. Each command keeps its own auth token and a lazily created
 * AuthCommandCreator.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;

import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Log;

public abstract class NetworkCommandWithSession<P, T> extends NetworkCommand<P, T> implements CommandWithAuthorization {

	private final Log log = Log.getLog(getClass().getSimpleName());
	protected AuthCommandCreator authCommandCreator;
	private String authToken;

	public NetworkCommandWithSession(Context context, Object requestId, boolean loginNecessary) {
		super(context, requestId, loginNecessary);
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	@Override
	public void authorize() {
		resetFilteredParamsProvider();
	}

	@Override
	protected ExecutionResult executeRequestWithCheck(ExecutionResult result, int a_iTimeout) {
		try {
			return super.executeRequestWithCheck(result, a_iTimeout);
		} catch (BadSignTokenException e) {
			log.w("Invalid security token", e);
			result.setStatus(new NetworkCommandStatus.NO_AUTH<T>(getNoAuthInfo()));
		} catch (BadSessionException e) {
			log.w("No session specified in the context of request", e);
			result.setStatus(new NetworkCommandStatus.BAD_SESSION<T>(e.getNoAuthInfo()));
		}
		return result;
	}

	/**
	 * Creates the creator on the first call through createAuthCommandCreator and returns the
	 * cached instance on later calls.
	 */
	public AuthCommandCreator getAuthCommandCreator() {
		if (authCommandCreator == null) {
			authCommandCreator = createAuthCommandCreator();
		}
		return authCommandCreator;
	}

	protected abstract AuthCommandCreator createAuthCommandCreator();

	public String getAuthToken() {
		return authToken;
	}

	@Override
	public NoAuthInfo getNoAuthInfo() {
		// Default for commands without an auth API; the NO_AUTH path in executeRequestWithCheck
		// only works when a subclass overrides this.
		throw new UnsupportedOperationException("Cmd hasn't auth api implementation");
	}

	@Override
	protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
		super.onPrepareConnection(service);
		applySession(service);
	}

	@Override
	protected void onPreparePlatformParams(Uri.Builder urlBuilder) {
		super.onPreparePlatformParams(urlBuilder);
		prepareSessionParams(urlBuilder);
	}

	protected abstract void prepareSessionParams(Uri.Builder urlBuilder);

	/**
	 * Unchecked exception carrying the NoAuthInfo needed to build a BAD_SESSION status; every
	 * constructor stores it through setNoAuthInfo.
	 */
	public static class BadSessionException extends RuntimeException {

		private static final long serialVersionUID = -3035311927929667680L;
		@NonNull
		private NoAuthInfo mNoAuthInfo;

		public BadSessionException(@NonNull NoAuthInfo noAuthInfo) {
			setNoAuthInfo(noAuthInfo);
		}

		private void setNoAuthInfo(NoAuthInfo noAuthInfo) {
			mNoAuthInfo = noAuthInfo;
		}

		@NonNull
		public NoAuthInfo getNoAuthInfo() {
			return mNoAuthInfo;
		}

		public BadSessionException(String message, Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
			super(message, throwable);
			setNoAuthInfo(noAuthInfo);
		}

		public BadSessionException(String detailMessage, @NonNull NoAuthInfo noAuthInfo) {
			super(detailMessage);
			setNoAuthInfo(noAuthInfo);
		}

		public BadSessionException(Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
			super(throwable);
			setNoAuthInfo(noAuthInfo);
		}
	}

	public static final class BadSignTokenException extends BadSessionException {
		private static final long serialVersionUID = 6050969192085384354L;

		public BadSignTokenException(@NonNull NoAuthInfo noAuthInfo) {
			super(noAuthInfo);
		}

		public BadSignTokenException(String message, Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
			super(message, throwable, noAuthInfo);
		}

		public BadSignTokenException(String detailMessage, @NonNull NoAuthInfo noAuthInfo) {
			super(detailMessage, noAuthInfo);
		}

		public BadSignTokenException(Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
			super(throwable, noAuthInfo);
		}
	}

	protected abstract void applySession(NetworkService service);

	public NetworkCommandWithSession(Context context, Object requestId, HostProvider hostProvider, boolean loginNecessary) {
		super(context, requestId, hostProvider, loginNecessary);
	}
}
