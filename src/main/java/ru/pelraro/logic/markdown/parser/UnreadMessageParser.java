/*
 * Resolves per-folder unread counts by reading the folder id from the uri and asking the folders
 * manager for that folder. The count is returned as an IntegerVariable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Парсит значение для uri вида folders/{folder_id}/unread
 */

public class UnreadMessageParser extends RegexParserWithContext {

    public UnreadMessageParser(Context context) {
        // The leading slash is required. For example, "/folders/5/unread" matches with group(1) =
        // "5".
        super("/folders/(\\d+)/unread", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // Only digits can be captured, but a digit run longer than a long can hold makes parseLong
        // throw NumberFormatException.
        long folderId = Long.parseLong(matcher.group(1));
        // The folder is looked up with a null first argument and the parsed id.
        MailBoxFolder inbox = CommonDataManager.from(getContext()).getFoldersManager().getFolder(null, folderId);
        if (inbox != null) {
            return new IntegerVariable(inbox.getUnreadMessagesCount());
        } else {
            // An unknown folder id gives null, so the composite moves on to the following parsers.
            return null;
        }
    }
}
