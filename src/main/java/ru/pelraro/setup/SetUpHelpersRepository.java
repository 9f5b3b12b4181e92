/*
 * Builds the helpers repository from the request arbiter, the located local helper storage and a
 * new server storage, then attaches three listeners that copy server-side helper flags into local
 * per-login settings. Each listener is registered under a helper type index. onHelperLoaded
 * handles a freshly loaded helper and onHelperUpdated handles a change. The thread listener saves
 * through a command run on the arbiter and then notifies CommonDataManager. The to-myself listener
 * saves only on load, and the event-from-email listener saves on both paths.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorage;
import ru.pelraro.logic.helpers.ServerHelpersStorage;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.settings.application.create_event_from_email.CreateEventFromEmailAccountStorage;
import ru.pelraro.utils.Locator;

public class SetUpHelpersRepository extends SetUpService<HelpersRepository> {
    SetUpHelpersRepository() {
        super(HelpersRepository.class);
    }

    /**
     * The context and arbiter are captured by every listener below and are used each time a helper
     * event arrives.
     */
    private void registerHelperListeners(final Context context, final RequestArbiter requestArbiter, HelpersRepository helpersRepository) {
        helpersRepository.addListener(HelperType.THREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {

            @Override
            public void onHelperLoaded(MailboxContext mailboxContext, Helper helper) {
                boolean changed = false;
                String login = mailboxContext.getProfile().getLogin();
                // Only a mismatch between the stored thread setting for this login and the
                // helper's flag leads to a save. For example, stored true and helper false saves
                // false, while equal values leave both storage and CommonDataManager untouched.
                if (ThreadPreferenceActivity.areThreadsEnabled(context, login) != helper.isEnabled()) {
                    onHelperUpdated(mailboxContext, helper);
                    changed = true;
                }
                // The notification follows the save request, so CommonDataManager hears of a
                // change only when a load found a mismatch, never on a plain onHelperUpdated call.
                if (changed) {
                    CommonDataManager.from(context).onThreadsStateChanged(login);
                }
            }

            @Override
            public void onHelperUpdated(MailboxContext mailboxContext, Helper helper) {
                // Saves the helper's enabled flag for this mailbox by running a command on the
                // request arbiter. onHelperLoaded also reuses it when it finds a mismatch.
                final SaveThreadsStateInPrefCommand command = new SaveThreadsStateInPrefCommand(context,
                        new SaveThreadsStateInPrefCommand.Params(mailboxContext, helper.isEnabled()));
                command.execute(requestArbiter);
            }
        });
        helpersRepository.addListener(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {

            @Override
            public void onHelperLoaded(MailboxContext mailboxContext, Helper helper) {
                String login = mailboxContext.getProfile().getLogin();
                // This uses the same mismatch check as threads, but the value is saved directly
                // and nothing else is notified.
                if (ThreadPreferenceActivity.isToMyselfEnabled(context, login) != helper.isEnabled()) {
                    ThreadPreferenceActivity.saveToMyselfState(context, login, helper.isEnabled());
                }
            }

            @Override
            public void onHelperUpdated(MailboxContext mailboxContext, Helper helper) {
                // Nothing to do
            }
        });
        helpersRepository.addListener(HelperType.CREATE_EVENT_FROM_EMAIL_HELPER.getIndex(),
                new HelpersRepository.HelperUpdateListener() {

            @Override
            public void onHelperLoaded(MailboxContext mailboxContext, Helper helper) {
                // Loaded and updated events are handled alike, so every load rewrites the stored
                // value even when it has not changed.
                onHelperUpdated(mailboxContext, helper);
            }

            @Override
            public void onHelperUpdated(MailboxContext mailboxContext, Helper helper) {
                final String login = mailboxContext.getProfile().getLogin();
                // The stored value is the inverse of isEnabled: an enabled helper stores false and
                // a disabled one stores true.
                new CreateEventFromEmailAccountStorage(login, context).store(!helper.isEnabled());
            }
        });
    }

    @Override
    public HelpersRepository onCreateServiceImpl(final MailApplication app) {
        // The same arbiter backs the repository and also runs the thread-state command inside the
        // listeners.
        final RequestArbiter requestArbiter = Locator.locate(app, RequestArbiter.class);
        HelpersRepositoryImpl helpersRepository = new HelpersRepositoryImpl(requestArbiter,
                Locator.locate(app, LocalHelpersStorage.class),
                new ServerHelpersStorage(app));
        // Listeners are attached before the repository is returned, so the first helper load can
        // already update local settings.
        registerHelperListeners(app, requestArbiter, helpersRepository);
        return helpersRepository;
    }
}
