package ru.pelraro.ui.promosheet.webauthn;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WebAuthNPromo.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebAuthNPromo_GeneratedInjector {
  void injectWebAuthNPromo(WebAuthNPromo webAuthNPromo);
}
