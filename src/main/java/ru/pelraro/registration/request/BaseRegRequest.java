/*
 * Base for registration POST requests. Every instance sends an X-Mobile-App header whose value
 * comes from a string resource. The nested delegate turns server error responses into lists of
 * ErrorValue. The class annotation points host lookup at the "registration" preference key, with
 * default scheme and host resources. Every constructor runs init after the superclass constructor,
 * and the forms without isSync pass false.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.authorizesdk.data.request.common.PostRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;

@HostProviderAnnotation(prefKey = "registration", defSchemeStrRes = "string/registration_default_scheme",
        defHostStrRes = "string/registration_default_host")
public abstract class BaseRegRequest<P, V> extends PostRequest<P, V> {

    /**
     * init fills this field from R.string.auth_csrf_header, and the Param annotation sends it as a
     * header. Keep stops code shrinking from removing or renaming the field.
     */
    @Keep
    @Param(method = HttpMethod.HEADER_SET, name = "X-Mobile-App")
    private String mMobileSpecificAntiCSRFHeader;

    protected BaseRegRequest(Context context, P params, boolean isSync) {
        super(context, params, isSync);
        init(context);
    }

    private void init(Context context) {
        mMobileSpecificAntiCSRFHeader = context.getString(R.string.auth_csrf_header);
    }

    protected BaseRegRequest(Context context, P params, HostProvider hostProvider, boolean isSync) {
        super(context, params, hostProvider, isSync);
        init(context);
    }

    protected BaseRegRequest(Context context, P params) {
        this(context, params, false);
    }

    protected BaseRegRequest(Context context, P params, HostProvider hostProvider) {
        this(context, params, hostProvider, false);
    }

    public abstract class BaseRegDelegate extends NetworkCommandBaseDelegate {

        /**
         * Expects JSON text holding an int "status" and a string "body", and maps them through
         * getErrorMessage. If the text is not JSON, or either key is missing, it falls back to the
         * HTTP status code with an empty body.
         */
        @Override
        public CommandStatus<?> onError(NetworkCommand.Response response) {
            try {
                JSONObject jsonObject = new JSONObject(response.getText());
                String responseBody = jsonObject.getString("body");
                int status = jsonObject.getInt("status");
                List<ErrorValue> errorValues = getErrorMessage(status, responseBody);
                return new CommandStatus.ERROR<>(errorValues);
            } catch (JSONException e) {
                List<ErrorValue> errorValues = getErrorMessage(response.getStatusCode(), "");
                return new CommandStatus.ERROR<>(errorValues);
            }
        }

        /**
         * Always returns exactly one error. For example, 429 gives LIMIT_EXCEED_MIN with empty
         * text. An unlisted status such as 500 gives SERVERERROR carrying the body, which is empty
         * when onError fell back after a JSON failure.
         */
        List<ErrorValue> getErrorMessage(int status, String body) {
            switch (status) {
                case 403:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.ACCESS_DENIED, ""));
                case 404:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.METHOD_UNAVAILABLE, ""));
                case 429:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.LIMIT_EXCEED_MIN, ""));
                case 449:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.LIMIT_EXCEED, ""));
                case 503:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, ""));
                default:
                    // передает body ответа как текст ошибки
                    return Collections.singletonList(new ErrorValue(ErrorStatus.SERVERERROR, body));
            }
        }
    }
}
