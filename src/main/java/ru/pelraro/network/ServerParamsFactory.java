package ru.pelraro.network;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A request param object that makes its own name-value pairs.
 */
public interface ServerParamsFactory {

    List<NameValuePair> createParams();
}
