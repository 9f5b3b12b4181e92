/*
 * Gradle Transformer that declares no fields or methods of its own.
 */
package dagger.hilt.android.plugin;

import org.gradle.api.Transformer;

public final class b_2 implements Transformer {
}
