/*
 * Lazily builds the AndroidDirectoryRepository and, while doing so, registers two related services
 * in the application's Locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.AndroidDirectoryRepository;
import ru.pelraro.util.AttachDirectoryRepository;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileProtector;
import ru.pelraro.util.FileProtectorImpl;
import ru.pelraro.utils.Locator;

public class SetupDirectoryRepository extends SetUpServiceLazy<DirectoryRepository> {

    protected SetupDirectoryRepository() {
        super(DirectoryRepository.class);
    }

    @Override
    public DirectoryRepository onCreateServiceImpl(MailApplication application) {
        final AndroidDirectoryRepository directoryRepository = new AndroidDirectoryRepository(application);
        // FileProtector is registered here as a side effect, at the moment this service is first
        // created.
        Locator.from(application).register(FileProtector.class, new FileProtectorImpl(application));
        // The same instance is registered as AttachDirectoryRepository and returned as
        // DirectoryRepository, so both lookups share one object.
        Locator.from(application).register(AttachDirectoryRepository.class, directoryRepository);
        return directoryRepository;
    }

}
