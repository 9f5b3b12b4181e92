/*
 * Collects sender display data from the first items of a mail iterator: a list of distinct names
 * and one LastSender entry for each item that has a name. The state accumulates across calls.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.CloseableIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailItem;

class LastDomainsConfigurator {
    private final List<String> names = new ArrayList<>();
    private final List<MetaThread.LastSender> lastSenders = new ArrayList<>();

    private String extractDomain(String email) {
        if (!TextUtils.isEmpty(email)) {
            int index = email.indexOf("@");
            if (index >= 0) {
                return email.substring(index + 1);
            }
        }
        return "";
    }

    void collectLastSenders(CloseableIterator<MailItem> baseIt) {
        int i = 0;
        // Reads at most 10 items. Items that yield no name are skipped but still count toward the
        // 10, and the iterator is not closed here.
        while (baseIt.hasNext() && i < 10) {
            MailItem item = baseIt.next();
            // Falls back to the email's domain when the sender has no name; if both are empty, the
            // item is dropped.
            String name = item.getParsedFrom().getName();
            if (TextUtils.isEmpty(name)) {
                name = extractDomain(item.getParsedFrom().getEmail());
            }
            if (!TextUtils.isEmpty(name)
                    && !names.contains(name)) {
                names.add(name);
            }
            if (!TextUtils.isEmpty(name)) {
                MetaThread.LastSender sender = new MetaThread.LastSender();
                sender.setName(name);
                sender.setSubject(item.getSubject());
                sender.setUnread(item.isUnread());
                lastSenders.add(sender);
            }
            i++;
        }
    }

    List<String> getNames() {
        // Read-only views over the internal lists, so they reflect any later collectLastSenders
        // call.
        return Collections.unmodifiableList(names);
    }

    List<MetaThread.LastSender> getLastSenders() {
        return Collections.unmodifiableList(lastSenders);
    }
}
