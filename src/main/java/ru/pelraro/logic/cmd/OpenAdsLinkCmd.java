/*
 * Resolves an advertising link by following tracking redirects until it reaches a Google Play link
 * or a portal deeplink. processUrl either ends with a redirect result or queues a
 * TrackAdvertisingUrlRequest at the front. onExecuteCommand reads each request's NetworkResult,
 * and when the payload is a Redirect it sends the new URL back through processUrl. The shared
 * retryCount caps this loop, and any other outcome ends with a generic error.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.ad.TrackAdvertisingUrlRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

public class OpenAdsLinkCmd extends CommandGroup {

    private final static Log LOG = Log.getLog("OpenAdsLinkCmd");

    private final Context context;
    /**
     * Counts calls to processUrl, starting with the constructor's call, and is checked against 5
     * after each request runs.
     */
    private int retryCount;
    private final NetworkService networkService;
    private final RequestDurationAnalytics durationAnalytics;

    public OpenAdsLinkCmd(Context context, String url, NetworkService networkService, RequestDurationAnalytics analytics) {
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = analytics;
        processUrl(url);
    }

    /**
     * Google Play links and portal deeplinks end at once with an OK subtype that carries the URL
     * and queue nothing more. Any other URL goes to the tracker first.
     */
    private void processUrl(String url) {
        retryCount++;
        if (GooglePlayLinkUtil.isGooglePlayLink(url)) {
            setResult(new GooglePlayRedirect(url));
        } else if (DeeplinkUtil.isPortalDeeplink(url)) {
            setResult(new DeeplinkRedirect(url));
        } else {
            addCommandAtFront(new TrackAdvertisingUrlRequest(
                    new TrackAdvertisingUrlRequest.Params(url), context, networkService, durationAnalytics));
        }
    }

    private void checkTrackingUrl(String result, boolean cancelled) {
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        asserter.assertNullResult(result, "OpenAdsLinkCmd", cancelled);
    }

    @Override
    protected Object onExecuteCommand(Command currentCmd, ExecutorSelector executorSelector) {
        // The cast relies on the tracking requests, the only commands queued here, returning a
        // NetworkResult or null.
        NetworkResult result = (NetworkResult) super.onExecuteCommand(currentCmd, executorSelector);
        // A null result is reported together with its URL and cancel flag. It then still falls
        // through to an error status below.
        if (currentCmd instanceof TrackAdvertisingUrlRequest && result == null) {
            TrackAdvertisingUrlRequest command = (TrackAdvertisingUrlRequest) currentCmd;
            checkTrackingUrl(((TrackAdvertisingUrlRequest.Params) command.getParams()).getUrl(), command.isCancelled());
        }
        // Trace: the constructor sets the count to 1, and each followed redirect adds 1. When the
        // sixth request has run the count is 6, so the limit status is set whatever that request
        // returned.
        if (retryCount > 5) {
            setResult(new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED());
        } else if (result instanceof NetworkResult.Success) {
        ServerResult serverResult = ((NetworkResult.Success<ServerResult<?>>) result).getData();
            if (serverResult instanceof ServerResult.OK) {
                Object data = ((ServerResult.OK<?>) serverResult).getData();
                if (data instanceof TrackAdvertisingUrlRequest.Result.Redirect) {
                String url = ((TrackAdvertisingUrlRequest.Result.Redirect) data).getUrl();
                    // A redirect to Google Play ends the loop here. Any other URL, a deeplink
                    // included, goes back through processUrl, which raises the count.
                    if (!GooglePlayLinkUtil.isGooglePlayLink(url)) {
                        processUrl(url);
                    } else {
                        setResult(new GooglePlayRedirect(url));
                    }
                } else {
                    setResult(new CommandStatus.ERROR<>());
                }
            } else {
                setResult(new CommandStatus.ERROR<>());
            }
        } else {
            setResult(new CommandStatus.ERROR<>());
        }
        // Returns the raw NetworkResult; the outcome for callers is whatever setResult stored.
        return result;
    }

    public static class GooglePlayRedirect extends CommandStatus.OK<String> {
        public GooglePlayRedirect(String url) {
            super(url);
        }
    }

    public static class DeeplinkRedirect extends CommandStatus.OK<String> {
        public DeeplinkRedirect(String url) {
            super(url);
        }
    }
}
