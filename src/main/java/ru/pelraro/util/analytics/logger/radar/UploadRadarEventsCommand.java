/*
 * Sends one batch of radar events to the radar host's batch path as a POST request. The email and
 * client id go in the query string and the events in the POST field "batch". Success is judged
 * only by the HTTP status code, and the response body is ignored.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;

/**
 * The host and scheme come from string resources under the preference key radar, and the request
 * is sent without a signature, platform params or user agent.
 */
@HostProviderAnnotation(
		defHost = com.my.mail.R.string.radar_default_host,
		defScheme = com.my.mail.R.string.radar_default_scheme,
		prefKey = "radar",
		needSign = false,
		needPlatformParams = false,
		needUserAgent = false)
@UrlPath(pathSegments = {"batch"})
public class UploadRadarEventsCommand extends PostServerRequest<UploadRadarEventsCommand.Params, EmptyResult> {
	private static final Log LOG = Log.getLog("UploadRadarEventsCommand");

	public UploadRadarEventsCommand(Context context, Params params, boolean isMigrateToPost) {
		super(context, params, isMigrateToPost);
	}

	@Override
	protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
		// Returns an empty result without reading the response.
		return new EmptyResult();
	}

	@Override
	protected ResponseProcessor getResponseProcessor(NetworkCommand.Response resp, ServerApi apiInterface,
			NetworkCommand.NetworkCommandBaseDelegate delegate) {
		return new ResponseProcessor(resp, delegate) {
			@Override
			public CommandStatus process() {
				// Only status 200 counts as success; any other code, for example 204, yields
				// ERROR.
				if (getResponse().getStatusCode() != 200) {
					return new CommandStatus.ERROR();
				}
				return new CommandStatus.OK();
			}

		};
	}

	@Override
	protected void onPrepareConnection(NetworkService service) {
		// do nothing
	}

	@Override
	protected void addUrlParams(Uri.Builder builder) {
		// do nothing
	}

	@Override
	protected boolean needPlatformParams() {
		return false;
	}

	public static class Params extends ServerCommandBaseParams {

		/**
		 * CLIENT is static, so it is sent as a parameter but is not compared in equals or
		 * hashCode.
		 */
		@Param(name = "p", method = HttpMethod.GET)
		private static final String CLIENT = "androidmail";

		@Param(name = "email", method = HttpMethod.GET)
		private final String mEmail;

		@Param(name = "batch", method = HttpMethod.POST)
		private final String mEvents;

		public Params(@NonNull String email, @NonNull String events) {
			mEmail = email;
			mEvents = events;
		}

		/**
		 * Two requests are equal only when the base params, the email and the full batch text all
		 * match.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			if (!super.equals(o)) {
				return false;
			}
			//noinspection SimplifiableIfStatement
			if (!mEmail.equals(params.mEmail)) {
				return false;
			}
			return mEvents.equals(params.mEvents);
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + mEmail.hashCode();
			result = 31 * result + mEvents.hashCode();
			return result;
		}

		@Override
		protected boolean needAppendActMode() {
			return false;
		}

	}
}
