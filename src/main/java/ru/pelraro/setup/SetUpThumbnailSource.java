/*
 * Lazily provides the ThumbnailSource service as a ContentProviderSource over the application
 * context, configuring the shared thumbnail loader on the way.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

public class SetUpThumbnailSource extends SetUpServiceLazy<ThumbnailSource> {
    protected SetUpThumbnailSource() {
        super(ThumbnailSource.class);
    }

    @Override
    public ThumbnailSource onCreateServiceImpl(MailApplication application) {
        // Side effect of creating the service: the singleton async thumbnail loader gets the
        // CENTER_OUTSIDE downsample strategy before the source is returned.
        AsyncThumbnailLoaderImpl.getInstance(application).setDownsampleStrategy(DownsampleStrategyWrapper.CENTER_OUTSIDE);
        return new ContentProviderSource(application.getApplicationContext());
    }
}
