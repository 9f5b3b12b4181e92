/*
 * Builds AttachMoney objects from two JSON shapes: a flat outgoing-transfer object, and a mail
 * attachment whose id sits at the top and whose details sit in a nested meta object. Keys read
 * with get* are required and make create throw JSONException when absent or mistyped, while opt*
 * keys fall back to defaults.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;

public interface MoneyFactory<T> {
    /**
     * The declared return type is Object, so the concrete AttachMoney type comes only from each
     * implementation's covariant override.
     */
    Object create(JSONObject jo) throws JSONException;

    final class OutgoingMoneyFactory implements MoneyFactory<AttachMoney> {
        @Override
        public AttachMoney create(JSONObject jo) throws JSONException {
            AttachMoney money = new AttachMoney();
            money.setTransactionId(jo.getString("transactionId"));
            money.setPhone(jo.optString("phone"));
            money.setCardType(jo.getString("typeCard"));
            money.setExpires(jo.getLong("expires"));
            // A missing transactionState becomes "pending"; a missing phone becomes optString's
            // empty string.
            money.setTransactionState(jo.optString("transactionState", "pending"));
            money.setCurrency(jo.getString("currency"));
            money.setAmount(jo.getString("amount"));
            return money;
        }
    }

    final class MailAttachMoneyFactory implements MoneyFactory<AttachMoney> {
        @Override
        public AttachMoney create(JSONObject jo) throws JSONException {
            AttachMoney money = new AttachMoney();
            money.setTransactionId(jo.getString("id"));
            JSONObject jsonMeta = jo.getJSONObject("meta");
            money.setPhone(jsonMeta.optString("phone"));
            money.setCardType(jsonMeta.getString("card_type"));
            money.setTransactionState(jsonMeta.getString("state"));
            money.setExpires(jsonMeta.getLong("expires"));
            // Currency falls back to RUB here, whereas the outgoing factory requires it, and state
            // is read from meta as a required key.
            money.setCurrency(jsonMeta.optString("currency", "RUB"));
            money.setAmount(jsonMeta.getString("amount"));
            // Only this factory sets State; the outgoing factory leaves it unset.
            money.setState(AttachMoney.State.SENT);
            return money;
        }
    }
}
