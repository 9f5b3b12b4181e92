/*
 * Fills in a message header's snippet from the plain-text body of its stored content, cut to a
 * fixed maximum length. It also copies the content's transaction category onto the header and
 * writes the header back through the DAO. The converter is built with the DAO, content and limit,
 * so each updateSnippet call only needs the header.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

class FromContentToHeaderSnippetConverter {

    private final int maxSnippetLength;
    private final Dao dao;
    private final MailMessageContent content;

    FromContentToHeaderSnippetConverter(Dao dao, MailMessageContent content, int maxSnippetLength) {
        this.dao = dao;
        this.content = content;
        this.maxSnippetLength = maxSnippetLength;
    }

    /**
     * Acts only when the header has no snippet and the body is not empty, so an existing snippet
     * is never overwritten. With a limit of 100, a 40-character body is used whole and a
     * 300-character body gives its first 100 characters.
     */
    void updateSnippet(MailMessage header) throws SQLException {
        String plainBody = content.getBodyPlain();
        if (TextUtils.isEmpty(header.getSnippet()) && !TextUtils.isEmpty(plainBody)) {
            int snippetEndIndex = Math.min(maxSnippetLength, plainBody.length());
            header.setSnippet(plainBody.substring(0, snippetEndIndex));
            header.setTransactionCategory(content.getTransactionCategory());
            dao.update(header);
        }
    }
}
