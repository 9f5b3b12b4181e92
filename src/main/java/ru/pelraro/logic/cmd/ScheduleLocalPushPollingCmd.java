/*
 * Turns the configured local push fetch period into one nested command. A positive period
 * schedules a periodic sync request at that interval. Zero or a negative value cancels that sync
 * instead.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.CancelSyncLocalPushesCommand;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.log.Log;

public class ScheduleLocalPushPollingCmd extends CommandGroup {
    private final static Log LOG = Log.getLog("ScheduleLocalPushPollingCmd");

    public ScheduleLocalPushPollingCmd(Context context, Configuration configuration) {
        schedulePolling(context.getApplicationContext(), configuration.getLocalPushesFetchPeriodSeconds());
    }

    private void schedulePolling(Context context, int periodSeconds) {
        // Zero counts as disabled, just like a negative period.
        if (periodSeconds > 0) {
            LOG.i("Scheduling local push check every " + periodSeconds + " seconds");
            addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(null, "com.my.mail.local_pushes", new Bundle(), periodSeconds)));
        } else {
            LOG.i("Cancelling local push check");
            addCommand(new CancelSyncLocalPushesCommand(context));
        }
    }
}
