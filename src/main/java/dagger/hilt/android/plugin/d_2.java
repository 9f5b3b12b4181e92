/*
 * Gradle Action that captures a task provider, an Android build variant, the Android base
 * extension, a configurable file collection, a project and a dependency configuration. The
 * constructor only assigns each argument to its public final field, so the object is a fixed
 * bundle of these six values.
 */
package dagger.hilt.android.plugin;

import com.android.build.gradle.BaseExtension;
import com.android.build.gradle.api.BaseVariant;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.artifacts.Configuration;
import org.gradle.api.file.ConfigurableFileCollection;
import org.gradle.api.tasks.TaskProvider;

public final class d_2 implements Action {
  
  public final TaskProvider a;
  
  public final BaseVariant b;
  
  public final BaseExtension c;
  
  public final ConfigurableFileCollection d;
  
  public final Project e;
  
  public final Configuration f;
  
  public d_2(TaskProvider taskProvider, BaseVariant variant, BaseExtension extension,
      ConfigurableFileCollection fileCollection, Project project, Configuration configuration) {
    this.a = taskProvider;
    this.b = variant;
    this.c = extension;
    this.d = fileCollection;
    this.e = project;
    this.f = configuration;
  }
}
