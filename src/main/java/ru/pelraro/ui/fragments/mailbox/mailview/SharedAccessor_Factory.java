/*
 * Creates a SharedAccessor, which has no dependencies. get simply calls newInstance, which invokes
 * the no-argument constructor; the metadata marks the type ViewModelScoped.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SharedAccessor_Factory implements Factory<SharedAccessor> {
  @Override
  public SharedAccessor get() {
    return newInstance();
  }

  // Returns a fresh object on every call, so any sharing within a view model happens outside this
  // method.
  public static SharedAccessor newInstance() {
    return new SharedAccessor();
  }

  private static final class InstanceHolder {
    private static final SharedAccessor_Factory INSTANCE = new SharedAccessor_Factory();
  }
}
