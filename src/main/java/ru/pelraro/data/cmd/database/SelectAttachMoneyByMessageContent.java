/*
 * Selects the `AttachMoney` rows whose `message_content` column equals the Integer passed to the
 * constructor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class SelectAttachMoneyByMessageContent extends SelectAttachMoney<Integer> {
    public SelectAttachMoneyByMessageContent(Context context, Integer mailContent) {
        super(context, mailContent);
    }

    @Override
    protected void applyFilter(Where where) throws SQLException {
        where.eq("message_content", getParams());
    }
}
