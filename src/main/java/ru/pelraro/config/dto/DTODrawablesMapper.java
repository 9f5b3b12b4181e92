/*
 * Flattens the configured drawable resource groups into a single list of DrawableResEntry, with
 * one entry per key/value pair, each tagged with its group's size.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTODrawablesMapper implements DTOMapper<List<DTOConfiguration.Config.Resources.Drawable>, Collection<DrawableResEntry>> {

	@Override
	public Collection<DrawableResEntry> mapEntity(List<DTOConfiguration.Config.Resources.Drawable> entity) {
		List<DrawableResEntry> list = new ArrayList<>();
		for (DTOConfiguration.Config.Resources.Drawable drawable : entity) {
			// The size is read once per group and shared by all of that group's values.
			final String size = drawable.getSize();
			List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> drawableValues = drawable.getValues();
			for (DTOConfiguration.Config.Resources.Drawable.DrawableValue drawableValue : drawableValues) {
				// Entries are appended group by group in DTO order; duplicate keys are kept, not
				// merged.
				DrawableResEntry entry = new DrawableResEntry(drawableValue.getKey(), drawableValue.getValue(), size);
				list.add(entry);
			}
		}
		return list;
	}
}
