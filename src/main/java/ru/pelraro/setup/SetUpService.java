/*
 * Base for setup steps that build one service and register it in the application locator under a
 * class key. Subclasses supply onCreateServiceImpl, and setUp calls it at once and registers the
 * result, so creation is eager.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

public abstract class SetUpService<T> implements SetUp {

    private static final Log log = Log.getLog("Locator");

    /**
     * Key handed to the locator, set once in the constructor.
     */
    private final Class serviceClass;

    protected SetUpService(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    protected Class getServiceClass() {
        return serviceClass;
    }

    @Override
    public void setUp(MailApplication application) {
        try {
            T service = onCreateServiceImpl(application);
            // Registration runs only after creation succeeds, so a throwing onCreateServiceImpl
            // leaves nothing registered.
            application.getLocator().register(serviceClass, service);
        } catch (Exception e) {
            log.w("Failed to setup " + getServiceClass().getSimpleName(), e);
            // The try body can only raise unchecked exceptions, so this rethrow needs no throws
            // clause. Callers get the original exception after the warning.
            throw e;
        }
    }

    public abstract T onCreateServiceImpl(@NonNull MailApplication application);
}
