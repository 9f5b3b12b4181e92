package ru.pelraro.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Signs a POST request over both the body and the URL query parameters; this works because
 * UriSignCreator's buildSortedQuery calls the overridden collectQueryParams.
 */
public class PostSignCreator extends UriSignCreator {

    private List params;

    public PostSignCreator(Uri uri, List<NameValuePair> params) {
        super(uri);
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List collectQueryParams(Uri uri) {
        // The stored list is copied so that signing never changes the body parameters; duplicates
        // are detected through the pairs' equals.
        List result = new ArrayList(params);

        // Query parameters are added after the body parameters, skipping duplicates
        for (NameValuePair param : (List<NameValuePair>) super.collectQueryParams(uri)) {
            if (!params.contains(param)) {
                result.add(param);
            }
        }
        return result;
    }
}
