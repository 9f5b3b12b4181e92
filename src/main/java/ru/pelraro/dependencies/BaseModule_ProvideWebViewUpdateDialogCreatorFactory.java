/*
 * Supplies the WebViewUpdateDialogCreator from the application Context. get resolves the Context,
 * and the static method delegates to BaseModule.provideWebViewUpdateDialogCreator under a null
 * check.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideWebViewUpdateDialogCreatorFactory implements Factory<WebViewUpdateDialogCreator> {
  /**
   * Yields the application Context rather than an activity one, per the ApplicationContext
   * qualifier recorded on the class.
   */
  private Provider<Context> contextProvider;

  @Override
  public WebViewUpdateDialogCreator get() {
    return provideWebViewUpdateDialogCreator(contextProvider.get());
  }

  public static WebViewUpdateDialogCreator provideWebViewUpdateDialogCreator(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideWebViewUpdateDialogCreator(context));
  }
}
