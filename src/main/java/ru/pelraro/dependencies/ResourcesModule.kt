/*
 * Assembles the singleton MailResources from the Application, its Resources, a ResourceMemcache
 * and a StringResourcesReplacer. It also binds those two interfaces to their Impl classes.
 */
package ru.pelraro.dependencies

import android.app.Application
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.data.cache.MailResources
import ru.pelraro.data.cache.ResourceMemcache
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cache.StringResourcesReplacer
import ru.pelraro.data.cache.StringResourcesReplacerImpl

@Module
@InstallIn(SingletonComponent::class)
internal abstract class ResourcesModule {

    @Binds
    abstract fun bindStringResourcesReplacer(impl: StringResourcesReplacerImpl): StringResourcesReplacer

    /**
     * This binding is scoped, so anything that injects ResourceMemcache gets the same instance
     * that MailResources holds.
     */
    @Binds
    @Singleton
    abstract fun bindResourceMemcache(impl: ResourceMemcacheImpl): ResourceMemcache
    companion object{
        @Provides
        @Singleton
        fun provideMailResources(
            app: Application,
            resourceMemcache: ResourceMemcache,
            stringResourcesReplacer: StringResourcesReplacer
        ) = MailResources(app, app.resources, resourceMemcache, stringResourcesReplacer)
    }

}
