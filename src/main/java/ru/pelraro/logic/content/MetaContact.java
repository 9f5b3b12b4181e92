/*
 * Parses a JSON contact description into phone, about, fax, address, url, name and email. Each
 * value is cut to at most 100 characters plus an ellipsis. Blank or malformed input never throws;
 * it yields a contact whose fields all stay null.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.JsonUtils;

public class MetaContact {
    private static final Log LOG = Log.getLog("MailFooter");
    private String phone;
    private String about;
    private String fax;
    private String address;
    private String url;
    private String name;
    private String email;

    public MetaContact() {
    }

    /**
     * Strings under 100 characters are returned unchanged. Those of 100 or more keep the first 100
     * and gain "...", so a 150-character value becomes 103 characters.
     */
    private static String truncate(String s) {
        if (s.length() < 100) {
            return s;
        }

        return s.substring(0, 100) + "...";
    }

    public static MetaContact parse(String data) {
        MetaContact contact = new MetaContact();
        // Blank input here, and a JSON parse error below, both return the fresh contact, so every
        // getter then returns null.
        if (TextUtils.isBlank(data)) {
            LOG.w("empty meta");
            return contact;
        }

        JSONObject jsonData;
        try {
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            LOG.d("error, when parsing contact", e);
            return contact;
        }

        // Each lookup passes "" as its fallback value before the result is truncated.
        contact.phone = truncate(JsonUtils.getStringFromJsonObject(jsonData, "telephone", ""));
        contact.about = truncate(JsonUtils.getStringFromJsonObject(jsonData, "about", ""));
        contact.fax = truncate(JsonUtils.getStringFromJsonObject(jsonData, "faxNumber", ""));
        contact.address = truncate(JsonUtils.getStringFromJsonObject(jsonData, "address", ""));
        contact.url = truncate(JsonUtils.getStringFromJsonObject(jsonData, "url", ""));
        contact.name = truncate(JsonUtils.getStringFromJsonObject(jsonData, "name", ""));
        contact.email = truncate(JsonUtils.getStringFromJsonObject(jsonData, "email", ""));
        if (contact.email.startsWith("mailto:")) {
            contact.email = contact.email.substring(7, contact.email.length());
        }
        return contact;
    }

    public String getAbout() {
        return about;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }
}
