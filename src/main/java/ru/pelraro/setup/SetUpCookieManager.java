/*
 * Installs a process-wide default java.net CookieManager with the ACCEPT_NONE policy, so code that
 * consults the default CookieHandler accepts no cookies.
 */
package ru.pelraro.setup;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import ru.pelraro.MailApplication;

public class SetUpCookieManager implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
        CookieHandler.setDefault(manager);
    }
}
