/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

/** Targeting parameters an ad request would carry. */
public class CustomParams {
    private final Map<String, String> params = new HashMap<>();
    private String[] emails;
    private String customUserId;

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public String[] getEmails() {
        return emails;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    /** A null value removes the parameter. */
    public void setCustomParam(String name, String value) {
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
    }

    public String getCustomParam(String name) {
        return params.get(name);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>(params);
        if (customUserId != null) {
            data.put("custom_user_id", customUserId);
        }
        if (emails != null) {
            StringBuilder sb = new StringBuilder();
            for (String email : emails) {
                if (email == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(email);
            }
            data.put("email", sb.toString());
        }
        return data;
    }
}
