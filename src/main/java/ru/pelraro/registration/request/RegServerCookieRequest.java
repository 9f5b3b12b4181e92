/*
 * Base for registration requests whose reply is JSON with a "body" string holding a URL.
 * onPostExecuteRequest parses the reply, convertCookieUrl may move the URL onto the request's own
 * host, and the caller gets it back inside Result.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;

public abstract class RegServerCookieRequest<P> extends RegServerRequest<P, RegServerCookieRequest.Result> {

    private static final String JSON_KEY_BODY = "body";

    public static class Result {

        private String mCookieUrl;

        public Result(String cookieUrl) {
            mCookieUrl = cookieUrl;
        }

        public String getCookieUrl() {
            return mCookieUrl;
        }
    }

	private final Log mLog = Log.getLog("RegServerCookieRequest");

	public RegServerCookieRequest(Context context, P params, boolean isSsl) {
		super(context, params, isSsl);
	}

	public RegServerCookieRequest(Context context, P params, HostProvider provider, boolean isSsl) {
		super(context, params, provider, isSsl);
	}

    public RegServerCookieRequest(Context context, P params) {
        super(context, params);
    }

	public RegServerCookieRequest(Context context, P params, HostProvider hostProvider) {
		super(context, params, hostProvider);
	}

	@NonNull
	@Override
	@NotNull
	protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
		// A reply that is not JSON, or has no "body", is logged and ends in a PostExecuteException
		// rather than a Result.
		try {
			JSONObject object = new JSONObject(response.getText());
			String cookieUrl = object.getString(JSON_KEY_BODY);
			return new Result(convertCookieUrl(cookieUrl));
		} catch (JSONException e) {
			mLog.e("Error parsing response " + e);
			throw new NetworkCommand.PostExecuteException(e);
		}
	}

	/**
	 * Only when the has_ugly_registration_redirect_url resource is true are the scheme and
	 * authority of the URL replaced by those of the host provider's base URL. Path, query and
	 * fragment are kept. Otherwise the URL is returned as received.
	 */
	private String convertCookieUrl(String url) {
		if(getContext().getResources().getBoolean(ru.pelraro.Authenticator.R.bool.has_ugly_registration_redirect_url)) {
			Uri cookieUri = Uri.parse(url);
			Uri hostUri = getHostProvider().getUrlBuilder().build();
			url = cookieUri.buildUpon().scheme(hostUri.getScheme()).authority(hostUri.getAuthority()).build().toString();
		}
		return url;
	}

}
