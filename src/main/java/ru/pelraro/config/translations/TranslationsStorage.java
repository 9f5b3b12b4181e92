/*
 * A translations source as commands: one reads a Translations, the other stores one and reports
 * success.
 */
package ru.pelraro.config.translations;

import ru.pelraro.mailbox.cmd.Command;

public interface TranslationsStorage {

	Command<?, Translations> getTranslations();

	Command<?, Boolean> updateTranslations(Translations translations);

}
