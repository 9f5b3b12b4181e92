/*
 * Stores translations in a single file named TranslationsRepository.TRANSLATIONS_FILE inside the
 * app's files directory. The path is computed once in the constructor, and each call returns a new
 * command that reads or writes that file.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.DirectoryRepository;

public class LocalTranslationsStorage implements TranslationsStorage {

    private String mFilePath;

    public LocalTranslationsStorage(Context context) {
        mFilePath = DirectoryRepository.from(context).getFilesDirectory().getAbsolutePath()
                + File.separator + TranslationsRepository.TRANSLATIONS_FILE;
    }

    @Override
    public Command<?, Translations> getTranslations() {
        return new ReadTranslationsCommand(mFilePath);
    }

    @Override
    public Command<?, Boolean> updateTranslations(Translations translations) {
        return new SaveTranslationsCommand(translations, mFilePath);
    }
}
