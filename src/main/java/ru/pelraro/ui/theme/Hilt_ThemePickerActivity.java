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

  Hilt_ThemePickerActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener is registered in the constructor, so injection runs once a context is
    // available, early in onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes inject idempotent if it is called again.
    if (!injected) {
      injected = true;
      ((ThemePickerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMembers(((ThemePickerActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
