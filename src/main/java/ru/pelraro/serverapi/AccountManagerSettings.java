package ru.pelraro.serverapi;

/**
 * Settings of the app's accounts in the system account manager.
 */
public interface AccountManagerSettings {

    /**
     * The account type the app's accounts are stored under.
     */
    String getAccountType();
}
