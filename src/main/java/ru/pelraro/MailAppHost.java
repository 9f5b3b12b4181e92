package ru.pelraro;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.march.di.Components;
import ru.pelraro.utils.Locator;

/**
 * What the mail application offers the rest of the app: its service locator, its DI components,
 * the account manager wrapper and the analytics logger.
 */
public interface MailAppHost extends Locator.Provider, Components.Holder {

    AccountManagerWrapper getAccountManagerWrapper();

    EventLogger getAnalyticsLogger();
}
