/*
 * Provides a MessageContainer from WebModule, failing with NullPointerException if the module
 * returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.webview.MessageContainer;

/**
 * Dependency-free. get() always delegates to WebModule.INSTANCE.messageContainer().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WebModule_ProvideMessageContainerFactory implements Factory<MessageContainer> {
  @Override
  public MessageContainer get() {
    return provideMessageContainer();
  }

  public static MessageContainer provideMessageContainer() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.messageContainer());
  }

  /**
   * Lazily holds one factory instance; the JVM initializes this nested class, and so builds the
   * instance, on first access only and exactly once.
   */
  private static final class InstanceHolder {
    private static final WebModule_ProvideMessageContainerFactory instance = new WebModule_ProvideMessageContainerFactory();
  }
}
