/*
 * Sends an address and a city as GET query parameters with TORNADO_MPOP authorization through the
 * Tornado delegate, then reads the coordinates from the reply body. Params resolves the account
 * and folder state from the mailbox context when it is built. The result keeps latitude and
 * longitude as text. A missing body or a missing key fails the request with a PostExecuteException
 * tagged "json".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Turns a street address in a city into coordinates through the server's geocoder.
 */
@UrlPath(pathSegments = {"api", "v1", "geo", "geocode"})
public class AddressGeocodingRequestCommand extends ServerCommandBase<AddressGeocodingRequestCommand.Params, AddressGeocodingRequestCommand.Address> {

    public AddressGeocodingRequestCommand(Context context, Params params, boolean usePostParams) {
        // null is passed for the host provider, which leaves the host choice to ServerCommandBase.
        super(context, params, null, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected Address onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // Both keys are required. getString also accepts a number and returns its text, so
            // 55.75 comes back as "55.75".
            return new Address(body.getString("latitude"), body.getString("longitude"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Holds the coordinates as strings; callers that need numbers must parse them and handle text
    // that is not numeric.
    public static class Address {
        private final String mLatitude;
        private final String mLongitude;

        public Address(String latitude, String longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }

        public String getLatitude() {
            return mLatitude;
        }

        public String getLongitude() {
            return mLongitude;
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "address")
        private final String mAddress;
        @Param(method = HttpMethod.GET, name = "city")
        private final String mCity;

        /**
         * The account and folder state are looked up once, here, so later changes to the mailbox
         * context do not affect a request that was already built.
         */
        public Params(MailboxContext mailboxContext, DataManager dataManager, String address, String city) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mAddress = address;
            mCity = city;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getCity() {
            return mCity;
        }
    }
}
