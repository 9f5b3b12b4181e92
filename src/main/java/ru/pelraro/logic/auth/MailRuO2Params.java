/*
 * Supplies OAuth client parameters for an account type through three OauthParamsProvider
 * subclasses nested in one holder class. Each getParams call resolves the account type string with
 * Authenticator.ValidAccountTypes.getEnumByValue and throws IllegalArgumentException when that
 * gives null. The two Cloud providers accept only MAIL_RU and return a client id with a secret id,
 * and they differ only in the client id. The MailRu provider accepts any resolved type and picks a
 * client id from the type and a boolean preference, with no secret. Each call runs the builder
 * anew.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OauthParamsProvider;
import ru.pelraro.util.log.Log;

public class MailRuO2Params {
    private final static Log log = Log.getLog(MailRuO2Params.class.getSimpleName());

    public static class CloudOauthParamsProvider extends OauthParamsProvider {
        private final static Log log = Log.getLog(CloudOauthParamsProvider.class.getSimpleName());

        @Override
        public OauthParams getParams(String accountType, Context context) {
            Authenticator.ValidAccountTypes type = Authenticator.ValidAccountTypes.getEnumByValue(
                    accountType);
            // A string that getEnumByValue cannot map gives null and lands here, so the message
            // quotes the raw accountType.
            if (type == null ||
                    !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + accountType
                        + "'. QAuth parameters not exist for this account type."
                );
            } else if (type != Authenticator.ValidAccountTypes.MAIL_RU) {
                // Resolved types other than MAIL_RU, MY_COM for example, are rejected here with a
                // message naming the enum value.
                throw new IllegalArgumentException("There is no OauthParams for " + type
                        + " account type");
            }
            // Both ids are fixed strings, and only the client id differs from
            // CloudOauthParamsProvider2.
            return new OauthParams.Builder()
                    .setClientId("YOUR_CLOUD_CLIENT_ID")
                    .setSecretId("YOUR_SECRET_ID")
                    .build();
        }
    }

    public static class CloudOauthParamsProvider2 extends OauthParamsProvider {
        private final static Log log = Log.getLog(CloudOauthParamsProvider.class.getSimpleName());

        @Override
        public OauthParams getParams(String accountType, Context context) {
            Authenticator.ValidAccountTypes type = Authenticator.ValidAccountTypes.getEnumByValue(
                    accountType);
            if (type == null ||
                    !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + accountType
                        + "'. QAuth parameters not exist for this account type."
                );
            } else if (type != Authenticator.ValidAccountTypes.MAIL_RU) {
                throw new IllegalArgumentException("There is no OauthParams for " + type
                        + " account type");
            }
            // Same checks as CloudOauthParamsProvider, and the result differs only in its client
            // id.
            return new OauthParams.Builder()
                    .setClientId("test_client_id")
                    .setSecretId("YOUR_SECRET_ID")
                    .build();
        }
    }

    public static class MailRuOauthParamsProvider extends OauthParamsProvider {
        private final static Log log = Log.getLog(MailRuOauthParamsProvider.class.getSimpleName());

        @Override
        public OauthParams getParams(String accountType, Context context) {
            Authenticator.ValidAccountTypes type = Authenticator.ValidAccountTypes.getEnumByValue(
                    accountType);
            if (type == null ||
                    !Arrays.asList(Authenticator.ValidAccountTypes.values()).contains(type)) {
                throw new IllegalArgumentException("Unsupported account type = '" + accountType
                        + "'. QAuth parameters not exist for this account type."
                );
            }
            String clientId;
            // MY_COM gets its own production client id, and every other accepted type, MAIL_RU
            // included, takes the else branch.
            if (type == Authenticator.ValidAccountTypes.MY_COM) {
                // When getBooleanPreference returns true for use_mailru_oauth_test_client_id, the
                // shared test client id replaces the production one in either branch.
                clientId = getBooleanPreference(context, "use_mailru_oauth_test_client_id") ?
                        "YOUR_TEST_CLIENT_ID" :
                        "YOUR_MY_COM_CLIENT_ID";
            } else {
                clientId = getBooleanPreference(context, "use_mailru_oauth_test_client_id") ?
                        "YOUR_TEST_CLIENT_ID" :
                        "YOUR_MAIL_CLIENT_ID";
            }
            // Unlike the Cloud providers, no secret id is set on the builder.
            return new OauthParams.Builder()
                    .setClientId(clientId)
                    .build();
        }
    }
}
