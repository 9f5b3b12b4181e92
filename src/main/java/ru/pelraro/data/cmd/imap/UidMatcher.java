/*
 * Records which message id in a target folder each source message maps to, keyed by folder and
 * uid. Entries are stored with timestamp 0 and lookups build their key with timestamp 0, so the
 * caller's timestamp never affects matching. findMapped then copies that timestamp onto the
 * result.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.AppendUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UidMatcher {
	private final Map mapping;

	public UidMatcher() {
		this.mapping = new HashMap();
	}

	public void addMapping(List originalUids, List targetUids) {
		// A size mismatch throws before anything is stored, so no partial mapping is left behind;
		// a repeated source id keeps only its last target.
		if (originalUids.size() != targetUids.size()) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < originalUids.size(); ++i) {
			ImapMessageId from = (ImapMessageId)originalUids.get(i);
			ImapMessageId to = (ImapMessageId)targetUids.get(i);

			mapping.put(new ImapMessageId(from.getFolderName(), 0, from.getUid()),
                    new ImapMessageId(to.getFolderName(), 0, to.getUid()));
		}
	}

	public void putAll(UidMatcher another) {
		mapping.putAll(another.mapping);
	}

	public List toMessageIds(String folderName, long[] uids) {
		List ret = new ArrayList(uids.length);
        for (long uid : uids) {
            ret.add(new ImapMessageId(folderName, 0, uid));
        }
		return ret;
	}

	public List toAppendMessageIds(String folderName, AppendUID[] uids) {
		List ret = new ArrayList(uids.length);
        for (AppendUID uid : uids) {
            ret.add(new ImapMessageId(folderName, 0, uid.uid));
        }
		return ret;
    }

    public ImapMessageId findMapped(ImapMessageId messageId) {
        // Example: after INBOX uid 5 is mapped to Sent uid 12, looking up INBOX uid 5 with
        // timestamp 777 returns Sent, 777, 12; an unknown id returns null.
        ImapMessageId result = (ImapMessageId) mapping.get(new ImapMessageId(messageId.getFolderName(), 0, messageId.getUid()));
        if (result != null) {
            result = new ImapMessageId(result.getFolderName(), messageId.getTimestamp(), result.getUid());
        }
        return result;
    }
}
