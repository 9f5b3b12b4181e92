/*
 * Registers a DistributorStore built from the application under its own class, through
 * SetUpService rather than the SetUpServiceLazy base.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.DistributorStore;

public class SetUpDistributorStore extends SetUpService<DistributorStore> {

    protected SetUpDistributorStore() {
        super(DistributorStore.class);
    }

    @Override
    public DistributorStore onCreateServiceImpl(MailApplication application) {
        return new DistributorStore(application);
    }
}
