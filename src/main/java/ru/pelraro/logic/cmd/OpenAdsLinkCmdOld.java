/*
 * Follows advertising redirects through TrackAdvertisingUrlCommand, whose result is a
 * CommandStatus, and reuses OpenAdsLinkCmd's redirect result types. processUrl and
 * onExecuteCommand take turns and share retryCount.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

public class OpenAdsLinkCmdOld extends CommandGroup {

    private final static Log LOG = Log.getLog("OpenAdsLinkCmdOld");

    private final Context context;
    private int retryCount;

    public OpenAdsLinkCmdOld(Context context, String url) {
        this.context = context;
        processUrl(url);
    }

    private void processUrl(String url) {
        retryCount++;
        if (GooglePlayLinkUtil.isGooglePlayLink(url)) {
            setResult(new OpenAdsLinkCmd.GooglePlayRedirect(url));
        } else if (DeeplinkUtil.isPortalDeeplink(url)) {
            setResult(new OpenAdsLinkCmd.DeeplinkRedirect(url));
        } else {
            addCommandAtFront(new TrackAdvertisingUrlCommand<>(context, new TrackAdvertisingUrlCommand.Params(url)));
        }
    }

    private void checkTrackingUrl(String result, boolean cancelled) {
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        asserter.assertNullResult(result, "OpenAdsLinkCmdOld", cancelled);
    }

    @Override
    protected Object onExecuteCommand(Command currentCmd, ExecutorSelector executorSelector) {
        CommandStatus result = (CommandStatus) super.onExecuteCommand(currentCmd, executorSelector);
        if (currentCmd instanceof TrackAdvertisingUrlCommand && result == null) {
            TrackAdvertisingUrlCommand<?> command = (TrackAdvertisingUrlCommand) currentCmd;
            checkTrackingUrl(((TrackAdvertisingUrlCommand.Params) command.getParams()).getUrl(), command.isCancelled());
        }
        // Redirects are followed only while retryCount is at most 5. The sixth request runs with a
        // count of 6, so even a redirect there gives a plain ERROR, as does any status that is not
        // a redirect.
        if (NetworkCommand.statusRedirect(result) && retryCount <= 5) {
            // The redirect target is read from the status data as a String.
            if (!GooglePlayLinkUtil.isGooglePlayLink((String) result.getData())) {
                processUrl((String) result.getData());
            } else {
                setResult(new OpenAdsLinkCmd.GooglePlayRedirect((String) result.getData()));
            }
        } else {
            setResult(new CommandStatus.ERROR<>());
        }
        return result;
    }
}
