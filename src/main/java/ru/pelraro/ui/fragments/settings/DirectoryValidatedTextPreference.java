/*
 * Directory-path text preference: a value passes only if the parent's non-blank check accepts it
 * and it names a directory that exists or can be created.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

public class DirectoryValidatedTextPreference extends ValidatedTextPreference {

	public DirectoryValidatedTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DirectoryValidatedTextPreference(Context context) {
		super(context);
	}

	@Override
	boolean isNonBlank(String value) {
		boolean nonEmpty = super.isNonBlank(value);
		if (!nonEmpty) {
			return false;
		}
		File file = new File(value);
		if (file.exists() && file.isDirectory()) {
			return true;
		} else {
			// mkdirs also creates missing parents; if the path exists as a regular file, mkdirs
			// fails and the value is rejected.
			return file.mkdirs() && file.exists() && file.isDirectory();
		}
	}
}
