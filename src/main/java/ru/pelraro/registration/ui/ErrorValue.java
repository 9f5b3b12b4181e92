/*
 * Holds an error status together with a string key in a serializable value whose fields can be
 * changed through setters.
 */
package ru.pelraro.registration.ui;

import java.io.Serializable;

import ru.pelraro.util.log.Log;

public class ErrorValue implements Serializable {

    private static final long serialVersionUID = 5272771998717462189L;

    private final static Log LOG = Log
            .getLog("ErrorValue");

    private ErrorStatus mErr;
    private String mKey;

    public ErrorValue(ErrorStatus err, String key) {
        mErr = err;
        mKey = key;
    }

    public ErrorStatus getErr() {
        return mErr;
    }

    public String getKey() {
        return mKey;
    }

    public void setErr(ErrorStatus mErr) {
        this.mErr = mErr;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    @Override
    public String toString() {
        // Joins the key and the status name with an underscore. A null status throws
        // NullPointerException here, while a null key prints as "null".
        return mKey + "_" + mErr.name();
    }
}
