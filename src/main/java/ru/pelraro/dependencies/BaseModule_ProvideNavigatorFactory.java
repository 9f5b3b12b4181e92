/*
 * Builds the Navigator from the application Context via BaseModule.INSTANCE, with get() reading
 * contextProvider and delegating to the static method.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.navigation.Navigator;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private Provider<Context> contextProvider;

  public static Navigator provideNavigator(Context context) {
    // A null Navigator from the module surfaces as a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNavigator(context));
  }

  @Override
  public Navigator get() {
    return provideNavigator(contextProvider.get());
  }
}
