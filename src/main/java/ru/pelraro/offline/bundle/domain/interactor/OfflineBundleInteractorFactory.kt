/*
 * Builds each offline-bundle interactor from one set of dependencies passed in once, so callers do
 * not wire the logger, analytics, storage, repository and Retrofit themselves. Every create call
 * returns a new instance. Those that take storage or analytics get the same shared objects, so
 * state held there is common to them. No call order is required.
 */
package ru.pelraro.offline.bundle.domain.interactor

import retrofit2.Retrofit
import ru.pelraro.offline.bundle.data.repository.ReleaseManifestRepository
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.Logger

public class OfflineBundleInteractorFactory(
    private val logger: Logger,
    private val retrofit: Retrofit,
    private val releaseManifestRepository: ReleaseManifestRepository,
    private val analytics: OfflineBundleAnalytics,
    private val storage: OfflineBundleStorage
) {

    /**
     * Only this interactor and the release-manifest interactor receive the manifest repository.
     */
    public fun createCheckOfflineBundleUpdatesInteractor(): CheckOfflineBundleUpdatesInteractor = CheckOfflineBundleUpdatesInteractor(
        logger = logger,
        analytics = analytics,
        storage = storage,
        releaseManifestRepository =  releaseManifestRepository
    )

    public fun createCleanOfflineBundleTrashInteractor(): CleanOfflineBundleTrashInteractor = CleanOfflineBundleTrashInteractor(
        logger = logger,
        analytics = analytics,
        offlineBundleStorage = storage
    )

    /**
     * Only the download interactor receives Retrofit, and it is built through its nested Factory
     * rather than a constructor.
     */
    public fun createDownloadOfflineBundleInteractor(): DownloadOfflineBundleInteractor = DownloadOfflineBundleInteractor.Factory.create(
        logger = logger,
        analytics = analytics,
        offlineBundleStorage = storage,
        retrofit = retrofit
    )

    public fun createGetOfflineBundleReleaseManifestInteractor(): GetOfflineBundleReleaseManifestInteractor = GetOfflineBundleReleaseManifestInteractor(
        logger = logger,
        analytics = analytics,
        releaseManifestRepo = releaseManifestRepository
    )

    public fun createInitOfflineBundleInteractor(): InitOfflineBundleInteractor = InitOfflineBundleInteractor(
        logger = logger,
        offlineBundleStorage = storage
    )

    public fun createInstallTestOfflineBundleInteractor(): InstallTestOfflineBundleInteractor = InstallTestOfflineBundleInteractor(
        logger = logger,
        offlineBundleStorage = storage
    )

    /**
     * Only the logger is passed here, because the bundle and its paths arrive as arguments to
     * execute.
     */
    public fun createLoadResourceFromOfflineBundleInteractor(): LoadResourceFromOfflineBundleInteractor = LoadResourceFromOfflineBundleInteractor(
        logger = logger
    )

    public fun createRemoveTestOfflineBundleInteractor(): RemoveTestOfflineBundleInteractor = RemoveTestOfflineBundleInteractor(
        logger = logger,
        offlineBundleStorage = storage
    )

}
