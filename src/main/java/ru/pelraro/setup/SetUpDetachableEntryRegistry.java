/*
 * Registers a new, empty DetachableRegistryImpl under the DetachableRegistry type; the creation
 * hook declares the concrete class as its covariant return type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DetachableRegistry;
import ru.pelraro.util.DetachableRegistryImpl;

public class SetUpDetachableEntryRegistry extends SetUpServiceLazy<DetachableRegistry> {

    public SetUpDetachableEntryRegistry() {
        super(DetachableRegistry.class);
    }

    @Override
    public DetachableRegistryImpl onCreateServiceImpl(MailApplication application) {
        return new DetachableRegistryImpl();
    }
}
