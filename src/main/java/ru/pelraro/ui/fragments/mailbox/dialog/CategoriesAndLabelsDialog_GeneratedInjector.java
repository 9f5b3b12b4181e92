/*
 * Entry point installed in the FragmentComponent. Hilt_CategoriesAndLabelsDialog casts its
 * component to this interface and calls it to inject the dialog's fields.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CategoriesAndLabelsDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CategoriesAndLabelsDialog_GeneratedInjector {
  void injectCategoriesAndLabelsDialog(CategoriesAndLabelsDialog categoriesAndLabelsDialog);
}
