/*
 * Supplies the image loader repository as an ImageLoaderRepositoryImpl built from the application.
 * Callers depend only on the interface class passed to the base.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderRepositoryImpl;

public class SetUpImageLoaderRepo extends SetUpServiceLazy<ImageLoaderRepository> {
    public SetUpImageLoaderRepo() {
        super(ImageLoaderRepository.class);
    }

    @Override
    public ImageLoaderRepository onCreateServiceImpl(MailApplication app) {
        return new ImageLoaderRepositoryImpl(app);
    }
}
