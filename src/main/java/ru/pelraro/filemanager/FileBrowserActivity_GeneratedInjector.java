/*
 * Hilt entry point installed in the activity component; it declares the method through which the
 * component fills FileBrowserActivity's injected fields.
 */
package ru.pelraro.filemanager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FileBrowserActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface FileBrowserActivity_GeneratedInjector {
  void injectFileBrowserActivity(FileBrowserActivity fileBrowserActivity);
}
