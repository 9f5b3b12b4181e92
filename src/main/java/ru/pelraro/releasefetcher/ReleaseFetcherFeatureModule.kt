/*
 * Hilt module that supplies Moshi, the ReleaseInfoDto adapter built from it, and a logger tagged
 * ReleaseFetcher under the qualifier.
 */
package ru.pelraro.releasefetcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
class ReleaseFetcherFeatureModule {

    @Provides
    fun provideReleaseInfoAdapter(moshi: Moshi): JsonAdapter<ReleaseInfoDto> {
        return moshi.adapter(ReleaseInfoDto::class.java)
    }

    @Provides
    @ReleaseFetcher
    fun provideReleaseFetcherLogger(
        logger: Logger
    ): Logger {
        return logger.createLogger("ReleaseFetcher")
    }

    @Provides
    fun provideMoshi(): Moshi {
        // KotlinJsonAdapterFactory handles Kotlin classes by reflection. None of these providers
        // is scoped, so each injection builds a new instance.
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
