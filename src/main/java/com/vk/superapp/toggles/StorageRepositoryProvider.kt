package com.vk.superapp.toggles

import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.database.FeatureDatabase
import com.vk.toggle.internal.storage.database.FeatureDatabaseRepository
import java.util.concurrent.Executors

/** Opens the toggle database in the context of [utils]; the repository writes on a thread of its own. */
internal class StorageRepositoryProvider(
    private val utils: AnonymousFeatureManagerUtils,
) : () -> FeatureRepository {
    override fun invoke(): FeatureRepository =
        FeatureDatabaseRepository(FeatureDatabase.create(utils.context), Executors.newSingleThreadExecutor())
}
