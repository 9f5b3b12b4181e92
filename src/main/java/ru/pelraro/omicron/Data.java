/*
 * Holds request parameters, a token, optional overrides and a version, and hands the maps out only
 * as read-only views.
 */
package ru.pelraro.omicron;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Data {

    private Map params;
    private String token;
    private Map overrides;
    private Integer version;

    public static final class Builder {
        private final Map fields = new HashMap();

        private Builder() {
        }
    }

    public Map getParams() {
        // The view is not a copy, so later changes to params still show through it; a null params
        // throws NullPointerException.
        return Collections.unmodifiableMap(params);
    }

    public String getToken() {
        return token;
    }

    public Map getOverrides() {
        // A missing overrides map stays null instead of becoming an empty view.
        return overrides == null ? null : Collections.unmodifiableMap(overrides);
    }

    public Integer getVersion() {
        return version;
    }
}
