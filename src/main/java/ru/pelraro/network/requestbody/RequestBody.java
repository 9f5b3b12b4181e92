/*
 * Declares a visitor over request body kinds: each body's accept calls the producer method for its
 * own type and returns whatever object that producer builds from it and the output stream wrapper.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public interface RequestBody {

    interface BodyProducer<T> {

        Object produceParams(ParamsRequestBody body, OutputStreamWrapper stream);

        Object produceBytes(ByteRequestBody body, OutputStreamWrapper stream);

        Object produceStream(StreamRequestBody body, OutputStreamWrapper stream);

        Object produceJson(JsonRequestBody body, OutputStreamWrapper stream);

        Object produceMultipart(MultipartRequestBody body, OutputStreamWrapper stream);
    }

    Object accept(BodyProducer bodyProducer, OutputStreamWrapper stream);
}
