package ru.pelraro.network.request;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ru.pelraro.network.processor.AuthResult;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleNetworkRequestTest {

    @Test
    public void executesAndProcessesTheResponse() {
        // The proxy answers by method name: only these four methods return values, and every other
        // method returns null.
        NetworkService service = (NetworkService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NetworkService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getResponseCode": return 200;
                        case "getInputStream": return new ByteArrayInputStream(new byte[0]);
                        case "getRequestMethod": return "GET";
                        case "writeBody": return 0L;
                        default: return null;
                    }
                });
        // The second constructor argument is a lambda taking a duration and a name; it does
        // nothing here.
        SimpleNetworkRequest request = new SimpleNetworkRequest(service, (duration, name) -> { });

        // If the request does not succeed, the cast throws ClassCastException and the test fails.
        NetworkResult.Success result = (NetworkResult.Success) request.onExecute(null);

        // The data is wrapped in layers: NetworkResult.Success holds a ServerResult.OK, which
        // holds an AuthResult.OK, which holds the request's own Result carrying "handled".
        AuthResult.OK auth = (AuthResult.OK) ((ServerResult.OK) result.getData()).getData();
        assertEquals("handled", ((SimpleNetworkRequest.Result) auth.getData()).getData());
    }
}
