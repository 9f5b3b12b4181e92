/*
 * Wraps a list of form parameters and a charset name; accept passes it to produceParams, which
 * reads each list element as a name/value pair through getParams.
 */
package ru.pelraro.network.requestbody;

import java.util.List;

import ru.pelraro.network.OutputStreamWrapper;

public class ParamsRequestBody implements RequestBody {

    private final List params;
    private final String charset;

    public ParamsRequestBody(List params, String charset) {
        this.params = params;
        this.charset = charset;
    }

    @Override
    public Object accept(BodyProducer producer, OutputStreamWrapper wrapper) {
        return producer.produceParams(this, wrapper);
    }

    public List getParams() {
        return params;
    }
}
