/*
 * Supplies MailResources from the Application, a ResourceMemcache and a StringResourcesReplacer,
 * calling the provides method on ResourcesModule.Companion rather than on an INSTANCE object.
 * get() resolves the three providers left to right and forwards them to the static method, which
 * holds the null check.
 */
package ru.pelraro.dependencies;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.ResourceMemcache;
import ru.pelraro.data.cache.StringResourcesReplacer;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ResourcesModule_Companion_ProvideMailResourcesFactory implements Factory<MailResources> {
  /**
   * This provider is typed as Application rather than a qualified Context, and the class records
   * no qualifier.
   */
  private Provider<Application> applicationProvider;

  private Provider<ResourceMemcache> memcacheProvider;

  private Provider<StringResourcesReplacer> replacerProvider;

  public static MailResources provideMailResources(Application application,
      ResourceMemcache memcache, StringResourcesReplacer replacer) {
    return Preconditions.checkNotNullFromProvides(ResourcesModule.Companion.provideMailResources(application, memcache, replacer));
  }

  @Override
  public MailResources get() {
    return provideMailResources(applicationProvider.get(), memcacheProvider.get(), replacerProvider.get());
  }
}
