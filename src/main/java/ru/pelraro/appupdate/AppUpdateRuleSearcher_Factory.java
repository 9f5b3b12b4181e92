/*
 * Creates AppUpdateRuleSearcher through its no-argument constructor; this factory has no
 * dependencies.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppUpdateRuleSearcher_Factory implements Factory<AppUpdateRuleSearcher> {
  @Override
  public AppUpdateRuleSearcher get() {
    return newInstance();
  }

  public static AppUpdateRuleSearcher newInstance() {
    return new AppUpdateRuleSearcher();
  }

  /**
   * Holder idiom: INSTANCE is created once, when the JVM first initializes this nested class.
   */
  private static final class InstanceHolder {
    private static final AppUpdateRuleSearcher_Factory INSTANCE = new AppUpdateRuleSearcher_Factory();
  }
}
