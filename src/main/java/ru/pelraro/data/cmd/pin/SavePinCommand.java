/*
 * Command that stores a new PinCode and then deletes a saved Google credential for each mailbox
 * account held in the database. The constructor builds a GoogleApiClient with the credentials API
 * and registers this object as its connection callback. Either callback opens a one-shot latch,
 * which deleteCredentials waits on for up to five seconds before issuing deletions. The client is
 * disconnected afterwards in every case.
 */
package ru.pelraro.data.cmd.pin;

import android.accounts.Account;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;

public class SavePinCommand extends Command<PinCode, Void> implements GoogleApiClient.ConnectionCallbacks {

    public SavePinCommand(MailApplication application, AccountManagerPinStorage pinStorage, PinCode code) {
        super(code);
        this.pinStorage = pinStorage;
        this.application = application;
        // With a count of one, the first callback releases the waiting thread, and later countDown
        // calls have no effect.
        connectLatch = new CountDownLatch(1);
        googleApiClient = new GoogleApiClient.Builder(this.application)
                .addConnectionCallbacks(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        pinStorage.savePin(getParams());
        deleteCredentials();
        return null;
    }

    private void deleteCredentials() {
        try {
            googleApiClient.connect();
            // If no callback arrives within five seconds, await returns false and no credentials
            // are deleted.
            boolean connected = connectLatch.await(5, TimeUnit.SECONDS);
            if(connected) {
                for (MailboxProfile mailboxProfile : application.getDataManager().getAccountsFromDB()) {
                    Credential credential = buildCredential(mailboxProfile.getLogin());
                    // Each delete blocks the executing thread until it completes, so accounts are
                    // processed one after another.
                    Auth.CredentialsApi.delete(googleApiClient, credential).await();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The finally block disconnects even after a timeout or an interruption.
            googleApiClient.disconnect();
        }

    }
    private Credential buildCredential(String userName) {
        // The password comes from the account manager for an Account built from this login and the
        // fixed account type, so the credential has the login and password that were saved.
        Account account = new Account(userName, "com.my.mail");
        String passWord = application.getAccountManagerWrapper().getPassword(account);
        Credential credential = new Credential.Builder(userName)
                .setPassword(passWord)
                .build();
        return credential;
    }

    @Override
    public void onConnected(Bundle bundle) {
        connectLatch.countDown();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connectLatch.countDown();
    }

    private AccountManagerPinStorage pinStorage;
    private GoogleApiClient googleApiClient;
    private CountDownLatch connectLatch;
    private MailApplication application;

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Like CheckPinCommand, this uses the single-command executor named "IPC".
        return selector.getSingleCommandExecutor("IPC");
    }
}
