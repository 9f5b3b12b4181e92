/*
 * Supplies the VkMiniappInteractor binding by calling
 * MiniappModule.INSTANCE.provideVkMiniappInteractor on each get(), with no dependencies and no
 * cached instance of its own.
 */
package ru.pelraro.miniapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.miniapp.interaction.VkMiniappInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappModule_ProvideVkMiniappInteractorFactory implements Factory<VkMiniappInteractor> {
  @Override
  public VkMiniappInteractor get() {
    return provideVkMiniappInteractor();
  }

  public static VkMiniappInteractor provideVkMiniappInteractor() {
    // A null result from the module method fails here with a NullPointerException instead of
    // reaching the injection site.
    return Preconditions.checkNotNullFromProvides(MiniappModule.INSTANCE.provideVkMiniappInteractor());
  }

  private static final class InstanceHolder {
    private static final MiniappModule_ProvideVkMiniappInteractorFactory INSTANCE = new MiniappModule_ProvideVkMiniappInteractorFactory();
  }
}
