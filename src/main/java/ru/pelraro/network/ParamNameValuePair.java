package ru.pelraro.network;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request param; the index keeps the order of the values of one array param when the params
 * are sorted for the signature.
 */
public class ParamNameValuePair extends BasicNameValuePair {

    private final int index;

    public ParamNameValuePair(String name, String value) {
        this(name, value, 0);
    }

    public ParamNameValuePair(String name, String value, int index) {
        super(name, value);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
