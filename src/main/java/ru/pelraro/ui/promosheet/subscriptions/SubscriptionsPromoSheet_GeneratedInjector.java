package ru.pelraro.ui.promosheet.subscriptions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubscriptionsPromoSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SubscriptionsPromoSheet_GeneratedInjector {
  void injectSubscriptionsPromoSheet(SubscriptionsPromoSheet subscriptionsPromoSheet);
}
