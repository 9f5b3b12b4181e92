/*
 * Gradle Action that holds one Project, assigned once in its constructor.
 */
package dagger.hilt.android.plugin;

import org.gradle.api.Action;
import org.gradle.api.Project;

public final class a_2 implements Action {
  
  public final Project a;
  
  public a_2(Project project) {
    this.a = project;
  }
}
