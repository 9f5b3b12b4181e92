package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPriority;

/**
 * Parser of one letter of a message list answer, for an account, a folder type and whether the
 * letters count as unread. The letter has the layout of the letters of a search answer
 * (search/metasearch MailLetterDto), with a plain snippet:
 * <pre>
 * {"id": "17", "folder": 0, "subject": "...", "snippet": "...",
 *  "date": 1700000000, "send_date": 0, "snooze_date": 0,    // seconds
 *  "priority": 3,                                             // 1 high, 3 normal, 5 low
 *  "thread_id": "...", "transaction_category": "finance", "attachments_count": 1,
 *  "correspondents": {"from": [{"name": "...", "email": "..."}], "to": [...]},
 *  "flags": {"unread": true, "flagged": false, "reply": false, "forward": false,
 *            "attach": true, "pinned": false, "newsletter": false, "bimi_msg": false,
 *            "bimi_important_msg": false, "official": false, "official_newsletter": false,
 *            "maybe_phishing": false, "sender_verified": false, "can_unsubscribe": false,
 *            "external_link_warning": false, "tags": ["..."]},
 *  "meta": [{"@type": "Invoice", ...}, ...]}
 * </pre>
 * Only "id" is required. A missing "folder" gives the type, a missing "thread_id" leaves the
 * thread id null, and an unread parser marks every letter unread. Payment metas and the first
 * go-to action of "meta" are kept as JSON text.
 */
public class JsonMessageParser {

    private final String mAccountLogin;
    private final int mType;
    private final boolean mUnread;

    public JsonMessageParser(String accountLogin, int type, boolean unread) {
        mAccountLogin = accountLogin;
        mType = type;
        mUnread = unread;
    }

    public MailMessage parseMessage(JSONObject jo) throws JSONException {
        MailMessage message = new MailMessage();
        message.setId(jo.getString("id"));
        message.setAccountName(mAccountLogin);
        message.setFolderId(jo.optLong("folder", mType));
        message.setSubject(jo.optString("subject"));
        message.setSnippet(jo.optString("snippet"));
        message.setDate(new Date(jo.optLong("date") * 1000L));
        message.setSendDate(jo.optLong("send_date") * 1000L);
        message.setSnoozeDate(jo.optLong("snooze_date") * 1000L);
        message.setPriority(new MailPriority.Parser().parsePriority(jo.optInt("priority", 3)));
        message.setMailThreadId(jo.isNull("thread_id") ? null : jo.getString("thread_id"));
        message.setTransactionCategory(MailItemTransactionCategory.from(
                jo.isNull("transaction_category") ? null : jo.getString("transaction_category"), false));
        message.setAttachmentsCount(jo.optInt("attachments_count"));

        JSONObject correspondents = jo.optJSONObject("correspondents");
        if (correspondents != null) {
            message.setFrom(addresses(correspondents.optJSONArray("from")));
            message.setTo(addresses(correspondents.optJSONArray("to")));
        }

        JSONObject flags = jo.optJSONObject("flags");
        if (flags == null) {
            flags = new JSONObject();
        }
        message.setUnread(mUnread || flags.optBoolean("unread"));
        message.setFlagged(flags.optBoolean("flagged"));
        message.setReplied(flags.optBoolean("reply"));
        message.setForwarded(flags.optBoolean("forward"));
        message.setHasAttaches(flags.optBoolean("attach"));
        message.setPinned(flags.optBoolean("pinned"));
        message.setNewsletter(flags.optBoolean("newsletter"));
        message.setBimiMessage(flags.optBoolean("bimi_msg"));
        message.setBimiImportantMessage(flags.optBoolean("bimi_important_msg"));
        message.setOfficial(flags.optBoolean("official"));
        message.setOfficialNewsletter(flags.optBoolean("official_newsletter"));
        message.setMaybePhishing(flags.optBoolean("maybe_phishing"));
        message.setSenderVerified(flags.optBoolean("sender_verified"));
        message.setCanUnsubscribe(flags.optBoolean("can_unsubscribe"));
        message.setHasExternalLinkWarning(flags.optBoolean("external_link_warning"));

        JSONArray meta = jo.optJSONArray("meta");
        if (meta != null) {
            message.setMailPaymentsMeta(Commons.INSTANCE.filterMetaByTypes(meta, paymentMetaTypes()).toString());
            JSONObject goToAction = Commons.INSTANCE.findGoToActionMeta(meta);
            if (goToAction != null) {
                message.setGoToActionMeta(goToAction.toString());
            }
        }
        return message;
    }

    /**
     * A missing or empty list gives null, as in the offline search mapping.
     */
    private static String addresses(JSONArray list) throws JSONException {
        return list == null || list.length() == 0 ? null : Commons.convertAddressesToString(list);
    }

    private static List<String> paymentMetaTypes() {
        List<String> types = new ArrayList<>();
        for (MailPaymentsMeta.Type type : MailPaymentsMeta.Type.values()) {
            types.add(type.toJsonValue());
        }
        return types;
    }
}
