/*
 * Returns an ImageDownloader that AdDependenciesModule.INSTANCE creates without any inputs; get()
 * forwards to the static method.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.imageloader.ImageDownloader;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class AdDependenciesModule_ProvideImageDownloaderFactory implements Factory<ImageDownloader> {

    @Override
    public ImageDownloader get() {
        return provideImageDownloader();
    }

    public static ImageDownloader provideImageDownloader() {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
        // callers can rely on a non-null downloader.
        return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createImageDownloader());
    }

    /**
     * The JVM initialises this holder, and so creates the single INSTANCE, only when the holder is
     * first accessed.
     */
    private static final class InstanceHolder {
        private static final AdDependenciesModule_ProvideImageDownloaderFactory INSTANCE = new AdDependenciesModule_ProvideImageDownloaderFactory();
    }
}
