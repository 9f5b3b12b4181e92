/*
 * A legacy HTTP backend whose logout commands are LogoutProfileCommand instances, built with a
 * migration flag read from the context each time.
 */
package ru.pelraro.data.transport;

import android.content.Context;

import ru.pelraro.data.cmd.server.LogoutProfileCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.config.MigrateToPostUtils;

public class LegacyHttpTransport extends HttpTransport {

    @Override
    public Command createLogoutCommand(Context context, MailboxProfile profile) {
        return new LogoutProfileCommand(context, profile,
                MigrateToPostUtils.isMigrateToPost12146Enabled(context));
    }
}
