package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata({})
public final class MessageAuthorizedWebViewActivity_MembersInjector implements MembersInjector<MessageAuthorizedWebViewActivity> {
  // Writes the field directly, replacing any earlier value; the field cannot be private.
  public static void injectMessageContainer(MessageAuthorizedWebViewActivity instance,
      MessageContainer messageContainer) {
    instance.messageContainer = messageContainer;
  }
}
