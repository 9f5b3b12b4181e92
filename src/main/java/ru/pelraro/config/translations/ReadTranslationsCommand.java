/*
 * Parses the translations file's text as a full app configuration JSON and keeps only its string
 * resources, mapped to StringResEntry objects.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;

public class ReadTranslationsCommand extends ReadFileCommand<Translations> {

	public ReadTranslationsCommand(String path) {
		super(path);
	}

	@Override
	@Nullable
	protected Translations parse(String buffer) {
		try {
			JSONObject json = new JSONObject(buffer);
			MailAppConfigurationParser parser = new MailAppConfigurationParser(
					new AnalyticsSenderStub());
			DTOConfigurationImpl configurationImpl = parser.parse(json);
			DTOStringsMapper mapper = new DTOStringsMapper();
			final Collection<StringResEntry> strings = mapper.mapEntity(configurationImpl.getConfig().getResources().getStrings());
			// The result carries no raw JSON, so getRawJson is null for translations read this
			// way.
			return new Translations(strings, null);
		} catch (JSONException | RequiredFieldException e) {
			return null;
		}
	}
}
