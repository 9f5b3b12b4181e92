/*
 * Gradle Action that captures a project, an Android build variant, the Android base extension, a
 * HiltExtension and a dependency configuration. Each value is stored once, in the constructor, in
 * a public final field, and nothing else happens here.
 */
package dagger.hilt.android.plugin;

import com.android.build.gradle.BaseExtension;
import com.android.build.gradle.api.BaseVariant;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.artifacts.Configuration;

public final class c_2 implements Action {
  
  public final Project a;
  
  public final BaseVariant b;
  
  public final BaseExtension c;
  
  public final HiltExtension d;
  
  public final Configuration e;
  
  public c_2(Project project, BaseVariant variant, BaseExtension extension,
      HiltExtension hiltExtension, Configuration configuration) {
    this.a = project;
    this.b = variant;
    this.c = extension;
    this.d = hiltExtension;
    this.e = configuration;
  }
}
