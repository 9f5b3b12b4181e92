/*
 * Runs a SafetyNet attestation and keeps the returned JWS string for later retrieval. verify
 * clears earlier state, checks that Play Services is present, builds a nonce payload and starts
 * attest with the app's API key string resource. The shared success and failure listeners handle
 * the asynchronous answer. A successful answer fills attestationResult, which getAttestationResult
 * returns, and null means no result yet or a failed request. cancelRequest only raises a flag, so
 * the next callback discards its answer and resets the state. Instances come from the Locator
 * rather than from direct construction.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.mail.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;

public class SafetyVerifyManager {
    private static final Log log = Log.getLog("SafetyVerifyManager");
    /**
     * SecureRandom supplies the nonce bytes, so successive payloads cannot be predicted from
     * earlier ones.
     */
    private final Random random = new SecureRandom();
    /**
     * Stays null until a success callback delivers a non-empty JWS, and reset sets it back to
     * null.
     */
    private String attestationResult;
    /**
     * Read only inside the callbacks, so cancelling affects the answer handling but never stops
     * the request itself.
     */
    private boolean requestCancelled;
    private final OnSuccessListener successListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
            // A cancelled request drops its answer and calls reset, which also clears the flag so
            // later requests are handled normally.
            if (requestCancelled) {
                log.d("SafetyNet request was cancelled");
                reset();
                return;
            }
            final String jwsResult = attestationResponse.getJwsResult();
            // An empty or null JWS is only logged, so attestationResult keeps the null that verify
            // set.
            if (!TextUtils.isEmpty(jwsResult)) {
                log.d("On safety verify complete");
                attestationResult = jwsResult;
            } else {
                log.w("Invalid jws response");
            }
        }
    };
    private final OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            if (requestCancelled) {
                log.d("SafetyNet request was cancelled");
                reset();
                return;
            }
            // ApiException carries a status code, and CommonStatusCodes turns that code into a
            // readable name for the log.
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                log.w("Error : Status code : " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ". Status message : " + apiException.getStatusMessage());
            } else {
                log.w("Error : " + e.getMessage());
            }
        }
    };

    public static SafetyVerifyManager getInstance(Context context) {
        return Locator
                .from(context)
                .locate(SafetyVerifyManager.class);
    }

    /**
     * The payload is 24 random bytes followed by packageName encoded in the default charset. For
     * example, a 26-character ASCII string gives 24 + 26 = 50 bytes.
     */
    private byte[] buildRequestPayload(String packageName) {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final byte[] nonce = new byte[24];
        random.nextBytes(nonce);
        try {
            outputStream.write(nonce);
            outputStream.write(packageName.getBytes(Charset.defaultCharset()));
        } catch (IOException ignored) {
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                log.e(e.getMessage(), e);
            }
        }
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect on its buffer.
        return outputStream.toByteArray();
    }

    public void reset() {
        attestationResult = null;
        requestCancelled = false;
    }

    public void cancelRequest() {
        log.d("Cancel safetyNet request");
        requestCancelled = true;
    }

    public String getAttestationResult() {
        return attestationResult;
    }

    public void verify(Context context) {
        // Clearing first keeps a result or cancel flag from an earlier run from being mistaken for
        // this request's outcome.
        reset();
        final Context applicationContext = context.getApplicationContext();
        if (GooglePlayServicesUtil.isPlayServicesAvailable(applicationContext)) {
            // The current time in milliseconds is appended, so the string part of the payload
            // differs on each call as well as the nonce.
            final byte[] requestPayload = buildRequestPayload("com.my.mail" + System.currentTimeMillis());
            final String googleApiKey = applicationContext.getString(R.string.google_api_key);
            log.d("Started request in safetyNet API");
            // The result arrives later on the listeners, so a caller that reads
            // getAttestationResult right after verify gets null.
            SafetyNet
                    .getClient(applicationContext)
                    .attest(requestPayload, googleApiKey)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } else {
            // No request is made, so the result stays null.
            log.w("PlayServices is not available");
        }
    }
}
