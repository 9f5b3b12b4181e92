/*
 * Fills MessageAuthorizedWebViewActivity's messageContainer field. injectMembers takes a value
 * from the provider on each call and assigns it through the static helper, which can also be
 * called on its own.
 */
package ru.pelraro.ui.webview;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata({})
public final class MessageAuthorizedWebViewActivity_MembersInjector implements MembersInjector<MessageAuthorizedWebViewActivity> {
  private final Provider<MessageContainer> messageContainerProvider;

  public MessageAuthorizedWebViewActivity_MembersInjector(Provider<MessageContainer> messageContainerProvider) {
    this.messageContainerProvider = messageContainerProvider;
  }

  @Override
  public void injectMembers(MessageAuthorizedWebViewActivity instance) {
    injectMessageContainer(instance, messageContainerProvider.get());
  }

  public static void injectMessageContainer(MessageAuthorizedWebViewActivity instance,
      MessageContainer messageContainer) {
    // A plain field write, so messageContainer must be visible to this package and must not be
    // private in the activity.
    instance.messageContainer = messageContainer;
  }
}
