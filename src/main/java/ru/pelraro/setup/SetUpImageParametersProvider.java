/*
 * Supplies the image parameters provider. It is given the application's content resolver and the
 * disk cache content provider's URI, so lookups go through that provider.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.database.DiskCacheContentProvider;

class SetUpImageParametersProvider extends SetUpServiceLazy<ImageParametersProvider> {

    protected SetUpImageParametersProvider() {
        super(ImageParametersProvider.class);
    }

    @Override
    public ImageParametersProvider onCreateServiceImpl(MailApplication app) {
        return new ImageParametersProvider(app.getContentResolver(), DiskCacheContentProvider.CONTENT_URI);
    }
}
