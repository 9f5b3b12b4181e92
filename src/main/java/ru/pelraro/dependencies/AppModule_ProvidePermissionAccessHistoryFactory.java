/*
 * Supplies the nested PermissionAccess.History type, built from the application Context by
 * AppModule.INSTANCE each time get() is called.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.PermissionAccess;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvidePermissionAccessHistoryFactory implements Factory<PermissionAccess.History> {
  private Provider<Context> contextProvider;

  @Override
  public PermissionAccess.History get() {
    // The Context is fetched anew on each call; nothing is stored between calls.
    return providePermissionAccessHistory(contextProvider.get());
  }

  public static PermissionAccess.History providePermissionAccessHistory(Context context) {
    // If createPermissionAccessHistory returns null, checkNotNullFromProvides throws a
    // NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createPermissionAccessHistory(context));
  }
}
