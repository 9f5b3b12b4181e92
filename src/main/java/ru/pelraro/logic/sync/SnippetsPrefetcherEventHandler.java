/*
 * Passes the ids of messages shown on screen to the prefetcher. putMessageIds stores the ids as
 * one JSON array string in the extras. handleEvent parses that string back into a list before it
 * calls onMessagesOnScreen.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class SnippetsPrefetcherEventHandler extends PrefetcherEventHandler {

    public SnippetsPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    public static void putMessageIds(Bundle extras, List messages) {
        JSONArray jsonArray = new JSONArray(messages);
        // The value is stored through putSerializable but is a String, which is why handleEvent
        // can read it back with getString.
        extras.putSerializable("EXTRA_MSG_IDS", jsonArray.toString());
    }

    private List parseMessageIds(String str) throws JSONException {
        List messageIds = new ArrayList();
        JSONArray jsonArray = new JSONArray(str);
        // getString converts each element to its string form, so ids stored as numbers come back
        // as strings.
        for (int i = 0; i < jsonArray.length(); i++) {
            messageIds.add(jsonArray.getString(i));
        }
        return messageIds;
    }

    @Override
    void handleEvent(MailboxContext mailboxContext) {
        try {
            List messages = parseMessageIds((String) getExtras().getString("EXTRA_MSG_IDS"));
            getPrefetcher().onMessagesOnScreen(mailboxContext, messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
