/*
 * Variant of SetUpService that defers creation. setUp registers a LazyInitialisable with the
 * locator, and onCreateServiceImpl runs only when initialize() is called on it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public abstract class SetUpServiceLazy<T> extends SetUpService<T> {

    protected SetUpServiceLazy(Class<T> serviceClass) {
        super(serviceClass);
    }


    @Override
    public void setUp(final MailApplication application) {
        Locator.LazyInitialisable lazy = new Locator.LazyInitialisable<T>() {
            @Override
            public T initialize() {
                // Exceptions raised here leave through initialize(), outside the logging try/catch
                // of SetUpService.setUp, so that warning is not written for them.
                return onCreateServiceImpl(application);
            }
        };
        application.getLocator().registerLazy(getServiceClass(), lazy);
    }

}
