/*
 * Runs a provider selection for each HTTP-transport profile, with the active login's profile put
 * first so it is checked before the others. When a selection succeeds and the group is not
 * cancelled, follow-up commands are queued for that login based on flags in the returned provider
 * info: a forced logout, or a notification that the provider info changed. Each executed
 * notification appends its login to a shared list, and the group result is replaced with a Result
 * over that list. Profiles whose info asks for neither action, and non-HTTP profiles, add nothing
 * to the result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.ImapSettingsProcessor;
import ru.pelraro.logic.cmd.ForceLogoutCommand;
import ru.pelraro.logic.cmd.NotifyProviderInfoChangedCommand;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.StringUtils;

public class CheckImapRedirectCommandGroup extends CommandGroup {

    private final Context context;
    private final CredentialsResolveDelegate credentialsDelegate;
    /**
     * Logins, in execution order, for which a NotifyProviderInfoChangedCommand ran.
     */
    private final List logins;

    public CheckImapRedirectCommandGroup(Context context, DataManager dataManager, List profiles) {
        this.context = context;
        credentialsDelegate = ResolveDelegates.create(context);

        // Sized to the profile count because each profile yields at most one selection and
        // therefore at most one notification.
        logins = new ArrayList(profiles.size());
        // moveProfileToFront can remove the active profile from the list passed in, so the
        // caller's list may be changed by this constructor.
        addSelectImapProviderCommands(moveProfileToFront(dataManager.getActiveLogin(), profiles));
    }

    private void addForceLogoutCommand(String login, SerializableProviderInfo providerInfo) {
        // Provider info flagged for testing never triggers a logout.
        if (providerInfo.isForceLogout() && !providerInfo.isForTesting()) {
            addCommand(new ForceLogoutCommand(login, credentialsDelegate));
        }
    }

    private void addNotifyProviderInfoChangedCommand(String login, SerializableProviderInfo providerInfo) {
        // The notification is skipped when a forced logout applies, so a login never gets both
        // commands.
        if (providerInfo.isSoftSwitch() && !providerInfo.isForceLogout() && !providerInfo.isForTesting()) {
            addCommand(new NotifyProviderInfoChangedCommand(login, providerInfo, credentialsDelegate));
        }
    }

    /**
     * Removes the first profile whose login equals activeLogin from the given list itself and
     * returns it, or returns null with the list untouched when no login matches.
     */
    private MailboxProfile extractProfileByLogin(String activeLogin, List profiles) {
        Iterator iterator = profiles.iterator();
        while (iterator.hasNext()) {
            MailboxProfile mailboxProfile = (MailboxProfile) iterator.next();
            if (mailboxProfile.getLogin().equals(activeLogin)) {
                iterator.remove();
                return mailboxProfile;
            }
        }
        return null;
    }

    public static class Result extends CommandStatus.OK<List<String>> {
        public Result(List data) {
            super(data);
        }
    }

    /**
     * Example: profiles [a, b, c] with active login b: b is removed, leaving [a, c], and a new
     * list [b, a, c] is returned. An empty list, an empty login, a login that is already first, or
     * a login that is not found returns the input list.
     */
    private List moveProfileToFront(String activeLogin, List profiles) {
        if (profiles.isEmpty() || StringUtils.isEmpty(activeLogin)) {
            return profiles;
        }

        MailboxProfile firstProfile = (MailboxProfile) profiles.get(0);
        if (firstProfile.getLogin().equals(activeLogin)) {
            return profiles;
        }

        MailboxProfile activeProfile = extractProfileByLogin(activeLogin, profiles);

        if (activeProfile == null) {
            return profiles;
        }

        // The input list is already one element shorter after extraction, so size + 1 fits all
        // profiles again.
        List reorderedProfiles = new ArrayList(profiles.size() + 1);
        reorderedProfiles.add(activeProfile);
        reorderedProfiles.addAll(profiles);
        return reorderedProfiles;
    }

    private void addSelectImapProviderCommands(List profiles) {
        ProviderSearcher providerSearcher = Locator.from(context.getApplicationContext()).locate(ProviderSearcher.class);
        ImapSettingsProcessor imapSettingsProcessor = Locator.from(context.getApplicationContext()).locate(ImapSettingsProcessor.class);
        for (MailboxProfile profile : (List<MailboxProfile>)profiles) {
            // Only profiles using the HTTP transport are checked; every other profile is skipped.
            if (profile.getTransportType() == MailboxProfile.TransportType.HTTP) {
                // Each profile gets its own delegate built from its type and password, so
                // selections do not share credentials.
                CredentialsResolveDelegate resolveDelegate = ResolveDelegates.newPredefinedResolveDelegate(context, providerSearcher, profile.getType(), profile.getPassword(), imapSettingsProcessor);
                addCommand(new SelectImapProviderCmd(resolveDelegate, profile.getLogin()));
            }
        }
    }

    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector executorSelector) {
        // The command runs first through the superclass, and only its returned status decides
        // which follow-ups to queue.
        Object result = super.onExecuteCommand(cmd, executorSelector);
        // The cancellation check keeps follow-up commands from being queued after the group has
        // been cancelled.
        if (cmd instanceof SelectImapProviderCmd && result instanceof CommandStatus.OK && !isCancelled()) {
            // The params of a SelectImapProviderCmd are the login it was created for.
            String login = ((SelectImapProviderCmd) cmd).getParams();
            SerializableProviderInfo providerInfo = (SerializableProviderInfo) ((CommandStatus) result).getData();
            addForceLogoutCommand(login, providerInfo);
            addNotifyProviderInfoChangedCommand(login, providerInfo);
        }
        if (cmd instanceof NotifyProviderInfoChangedCommand) {
            logins.add(((NotifyProviderInfoChangedCommand) cmd).getParams().getLogin());
            // The result is reset after every notification, so when the group ends it reflects all
            // notified logins; if no notification runs, this method never sets a result.
            setResult(new Result(logins));
        }
        return result;
    }
}
