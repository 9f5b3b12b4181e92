/*
 * Logs out one or more accounts in two callbacks from the request arbiter. onArbiterReady does the
 * in-memory work for each context, switches to another account and tells the listeners.
 * onArbiterExecutorSelected runs the storage cleanup group on the supplied executor and then a
 * shrink command. The fields are fixed at construction and are also read by the command group and
 * its completion observer.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

class DefaultDataManagerImpl$19 implements DataManager.RequestArbiterStateListener {
    final DefaultDataManagerImpl dataManager;
    /**
     * The account the logout was started for; its profile is treated as the main profile, and only
     * this context receives extraCommand.
     */
    final MailboxContext logoutContext;
    final List contexts;
    final DataManager.LogoutLastAccountListener lastAccountListener;
    final DataManager.LogoutAccountAsyncListener asyncListener;
    final Command extraCommand;

    DefaultDataManagerImpl$19(DefaultDataManagerImpl dataManager, MailboxContext logoutContext, List contexts, DataManager.LogoutLastAccountListener lastAccountListener, DataManager.LogoutAccountAsyncListener asyncListener, Command extraCommand) {
        this.dataManager = dataManager;
        this.logoutContext = logoutContext;
        this.contexts = contexts;
        this.lastAccountListener = lastAccountListener;
        this.asyncListener = asyncListener;
        this.extraCommand = extraCommand;
    }

    /**
     * For each context, signs it out through signOutSmartLock, runs onLogout, and clears its
     * caches and stored quota keys; it then switches away from the main profile. A null next
     * profile means no account was selected, so shared account state is cleared. The UI listener
     * receives true as its second argument only when another account was selected.
     */
    public void onArbiterReady() {
        MailboxProfile mainProfile = this.logoutContext.getProfile();
        for(MailboxContext context : (List<MailboxContext>) this.contexts) {
            DefaultDataManagerImpl.signOutSmartLock(this.dataManager, context);
            this.dataManager.onLogout(context);
            DefaultDataManagerImpl.clearAccountCaches(this.dataManager, context.getProfile());

            DefaultDataManagerImpl.getLog().d("remove boxQuotas keys from shared pref");
            new SharedPrefMailQuotasStorage(dataManager.getApplicationContext(),
                    context.getProfile().getLogin()).clearQuotas();
        }
        DefaultDataManagerImpl.getLog().d("Switching to next account");
        MailboxProfile nextProfile = DefaultDataManagerImpl.switchToNextAccount(this.dataManager, mainProfile);
        DefaultDataManagerImpl.getLog().d("Switched to account " + nextProfile);
        if (nextProfile == null) {
            DefaultDataManagerImpl.clearAccountsStateAfterLogout(this.dataManager);
        }
        if (this.lastAccountListener != null) {
            DefaultDataManagerImpl.getLog().d("Notifying UI full logout");
            this.lastAccountListener.onLogout(mainProfile, nextProfile != null);
        } else {
            DefaultDataManagerImpl.getLog().d("Logout not notified. Listener: " + this.lastAccountListener + ", nextProfile: " + nextProfile);
        }
        DefaultDataManagerImpl.notifyProfileRemoved(this.dataManager, mainProfile);
    }

    /**
     * The async listener is told before the cleanup starts, not after it ends. getOrThrow blocks
     * this thread until the command group finishes; only then does the shrink command start, and
     * the wait for it lasts at most one minute.
     */
    public void onArbiterExecutorSelected(ExecutorSelector rartExecutor) {
        DefaultDataManagerImpl.getLog().d("Starting async part of logout");
        if (this.asyncListener != null) {
            this.asyncListener.onLogoutAsyncCompleted();
        }
        Command logoutCommand = new DefaultDataManagerImpl$19$1(this);
        // Stays null until the shrink command has started, hence the check before cancel on
        // timeout. If the group itself fails, the shrink never runs and the exception is logged.
        ObservableFuture<Unit> shrinkFuture = null;
        try {
            logoutCommand.execute(rartExecutor).observe(Schedulers.mainThread(), new DefaultDataManagerImpl$19$2(this)).getOrThrow();
            shrinkFuture = DefaultDataManagerImpl.createLogoutShrinkCommand(this.dataManager).execute(rartExecutor);
            shrinkFuture.getOrThrow(1, TimeUnit.MINUTES);
        } catch (TimeoutException e) {
            DefaultDataManagerImpl.getLog().e("Shrink after logout timeout", e);
            if (shrinkFuture != null) {
                shrinkFuture.cancel();
            }
        } catch (Exception e) {
            DefaultDataManagerImpl.getLog().e("Shrink after logout exception", e);
        }
    }
}
