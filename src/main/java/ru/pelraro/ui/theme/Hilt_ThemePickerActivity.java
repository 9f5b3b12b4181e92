/*
 * Base for the theme picker, built on the authorized web-view activity. Its constructor registers
 * a listener, so inject runs once a context is available. inject casts this to a component holder
 * and passes it, as a ThemePickerActivity, to ThemePickerActivity_GeneratedInjector.injectMembers,
 * which fills the injected fields. The injected flag makes any later call do nothing.
 */
package ru.pelraro.ui.theme;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

public abstract class Hilt_ThemePickerActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends AbstractAuthorizedWebViewActivity<P, I> {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_ThemePickerActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context, so the fields are set during super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Later calls return at once, so the fields are injected only once.
    if (!injected) {
      injected = true;
      ((ThemePickerActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(
          this).generatedComponent()).injectMembers(UnsafeCasts.<ThemePickerActivity>unsafeCast(this));
    }
  }
}
