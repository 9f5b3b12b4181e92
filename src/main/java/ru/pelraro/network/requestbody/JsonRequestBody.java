/*
 * Carries a JSON string as a request body; accept routes it to the producer's produceJson, which
 * reads the text through getJson.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public class JsonRequestBody implements RequestBody {

    private final String json;

    public JsonRequestBody(String json) {
        this.json = json;
    }

    @Override
    public Object accept(BodyProducer producer, OutputStreamWrapper wrapper) {
        return producer.produceJson(this, wrapper);
    }

    public String getJson() {
        return json;
    }
}
