/*
 * Supplies the mail view's image loader mode manager from the application Context and
 * SharedPreferences. It calls the module's Companion object rather than a module instance. The
 * scope metadata names ViewModelScoped, so the binding is meant to live as long as one ViewModel,
 * yet this class still calls the Companion on every get().
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManager;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailViewModule_Companion_ProvideImageLoaderModeManagerFactory implements Factory<ImageLoaderModeManager> {
  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  @Override
  public ImageLoaderModeManager get() {
    return proxyProvideImageLoaderModeManager(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static ImageLoaderModeManager proxyProvideImageLoaderModeManager(Context context,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(MailViewModule.Companion.provideImageLoaderModeManager(context, sharedPreferences));
  }
}
