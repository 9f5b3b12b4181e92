/*
 * Produces a request signature from a Uri. Its query pairs are collected, sorted by name and
 * index, and joined with &. The result is suffixed with getSecretStr and passed to MD5.md5Hex.
 * Subclasses can change the input by overriding collectQueryParams, or the suffix by overriding
 * getSecretStr.
 */
package ru.pelraro.network;

import android.net.Uri;
import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.MD5;

public class UriSignCreator implements HostProvider.SignCreator {

    private Uri uri;
    private static final Log log = Log.getLog("UriSignCreator");

    /**
     * Subclasses override this to supply the string appended before hashing.
     */
    protected String getSecretStr() {
        return "SIGN_SECRET_PLACEHOLDER";
    }

    public UriSignCreator(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String create() {
        String value = buildSortedQuery(uri);

        // Stays null if the digest algorithm is unavailable; the error is only logged.
        String sign = null;
        try {
            value += getSecretStr();
            sign = MD5.md5Hex(value);
        } catch (NoSuchAlgorithmException e) {
            log.e(e.getMessage(), e);
        }
        return sign;
    }

    @SuppressWarnings("unchecked")
    protected List collectQueryParams(Uri uri) {
        // Each name is listed once, and one pair is then added per value in order, so a repeated
        // name such as a=1&a=2 gives two pairs.
        List<String> queryNames = new ArrayList<String>(uri.getQueryParameterNames());
        List params = new ArrayList();
        for (String paramName : queryNames) {
            List<String> paramValues = uri.getQueryParameters(paramName);
            for(String paramValue : paramValues) {
                params.add(new ParamNameValuePair(paramName, paramValue));
            }
        }
        return params;
    }

    protected String buildSortedQuery(Uri uri) {
        List params = collectQueryParams(uri);

        // Pairs with equal names are ordered by index only when both are ParamNameValuePair;
        // otherwise the stable sort keeps their collected order. For example, b, then a at index
        // 1, then a at index 0 sorts to a(0), a(1), b.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair p1, NameValuePair p2) {
                int nameCompare = p1.getName().compareTo(p2.getName());
                if (nameCompare == 0) {
                    if (p1 instanceof ParamNameValuePair && p2 instanceof ParamNameValuePair) {
                        nameCompare = ((ParamNameValuePair)p1).getIndex() - ((ParamNameValuePair)p2).getIndex();
                    }
                }
                return nameCompare;
            }
        });

        return TextUtils.join("&", params);
    }
}
