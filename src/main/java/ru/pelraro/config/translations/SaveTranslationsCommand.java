package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class SaveTranslationsCommand extends WriteFileCommand<Translations> {

	public SaveTranslationsCommand(Translations translations, String filePath) {
		super(filePath, translations);
	}

	@Override
	protected Boolean onExecute(ExecutorSelector selector) {
		try {
			// The parent directory is created before writing. An IOException here (thrown sneakily,
			// so caught as Exception) is ignored, so the write is still tried and its own result
			// reports failure.
			FileUtils.ensureDirectory(new File(getParams().getPath()).getParentFile());
		} catch (Exception e) {
		}
		return super.onExecute(selector);
	}

	@Override
	@Nullable
	protected String serialize(Translations translations) {
		return translations.getRawJson();
	}

}
