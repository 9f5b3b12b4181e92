/*
 * Dagger factory for MessageContentRepository. Each get call takes a fresh DataManager and
 * RequestArbiter from their providers. The static newInstance builds the repository directly from
 * values already in hand.
 */
package ru.pelraro.logic.content.impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageContentRepository_Factory implements Factory<MessageContentRepository> {
  private Provider<DataManager> managerProvider;

  private Provider<RequestArbiter> arbiterProvider;

  @Override
  public MessageContentRepository get() {
    // Both providers are queried on every call, so scoping is left to the providers themselves.
    return newInstance(managerProvider.get(), arbiterProvider.get());
  }

  public static MessageContentRepository newInstance(DataManager manager,
      RequestArbiter arbiter) {
    return new MessageContentRepository(manager, arbiter);
  }
}
