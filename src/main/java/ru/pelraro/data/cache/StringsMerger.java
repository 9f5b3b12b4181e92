/*
 * Copies StringResEntry values into a StringResourcesReplacer. With force set every entry is
 * written; otherwise an entry is written only when the replacer currently returns a null or empty
 * string for its key from the held MailResources.
 */
package ru.pelraro.data.cache;

import android.text.TextUtils;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class StringsMerger {

	private boolean force;
	private MailResources resources;
	private StringResourcesReplacer replacer;

	public StringsMerger(MailResources resources, boolean force, StringResourcesReplacer replacer) {
		this.resources = resources;
		this.force = force;
		this.replacer = replacer;
	}

	private boolean isStringEmpty(StringResEntry entry) {
		String string = replacer.getString(resources, entry.getKey());
		return TextUtils.isEmpty(string);
	}

	public void mergeStrings(Collection<StringResEntry> strings) {
		for (StringResEntry resEntry : strings) {
			// Because of short-circuit evaluation, force true skips isStringEmpty, so no lookup is
			// made.
			if (force || isStringEmpty(resEntry)) {
				replacer.putString(resEntry);
			}
		}
	}
}
