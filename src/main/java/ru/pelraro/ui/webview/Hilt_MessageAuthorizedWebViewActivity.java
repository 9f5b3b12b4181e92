/*
 * Performs Hilt field injection for MessageAuthorizedWebViewActivity when the activity's context
 * becomes available. The constructor registers a listener, the listener calls inject(), and
 * inject() casts this activity to a component holder, gets its activity injector and passes the
 * activity to it.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MessageAuthorizedWebViewActivity extends AuthorizedWebViewActivity {
  private boolean injected = false;

  Hilt_MessageAuthorizedWebViewActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns repeated calls, from the listener or from subclasses, into no-ops, so the
    // fields are injected at most once per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((MessageAuthorizedWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<MessageAuthorizedWebViewActivity>unsafeCast(this));
  }
}
