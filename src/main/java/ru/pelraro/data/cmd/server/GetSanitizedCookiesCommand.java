/*
 * Sends the page, the cookies stored so far and the device id as POST fields, and returns the
 * cookie strings from the answer's body. The constructor builds Params itself from the mailbox
 * context and a DeviceIdProvider. It takes the account info from
 * MailboxContextUtil.createAccountInfo, with no data manager involved. Authorization is
 * TORNADO_MPOP with a TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Exchanges the account's session for cookies a web view may keep for the given page. The cookies
 * stored so far go with the request so the server can renew them.
 */
@UrlPath(pathSegments = {"api", "v1", "utils", "sanitize_cookies"})
public class GetSanitizedCookiesCommand extends PostServerRequest<GetSanitizedCookiesCommand.Params, GetSanitizedCookiesCommand.Result> {

    public GetSanitizedCookiesCommand(Context context, MailboxContext mailboxContext, String page,
            List<String> cookies, DeviceIdProvider deviceIdProvider) {
        // Uses the two-argument PostServerRequest constructor, so the host provider and the POST
        // mode are left to that class.
        super(context, new Params(mailboxContext, page, cookies, deviceIdProvider.getDeviceId()));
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
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" throws and becomes a PostExecuteException tagged "json". A missing
            // "cookies" array gives an empty list, so {"body":{}} gives Result([]).
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray array = body.optJSONArray("cookies");
            List<String> cookies = new ArrayList<>();
            if (array != null) {
                // Cookies keep the order of the answer's array.
                for (int i = 0; i < array.length(); i++) {
                    cookies.add(array.getString(i));
                }
            }
            return new Result(cookies);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "page")
        private final String mPage;
        @Param(method = HttpMethod.POST, name = "cookies", type = Param.Type.COLLECTION)
        private final List<String> mCookies;
        @Param(method = HttpMethod.POST, name = "device_id")
        private final String mDeviceId;

        public Params(MailboxContext mailboxContext, String page, List<String> cookies, String deviceId) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mPage = page;
            // Copied, so later changes to the caller's list do not alter the request. A null list
            // throws NullPointerException here.
            mCookies = new ArrayList<>(cookies);
            mDeviceId = deviceId;
        }
    }

    public static class Result {
        /**
         * Holds the list it was given, without copying it.
         */
        private final List<String> mCookies;

        public Result(List<String> cookies) {
            mCookies = cookies;
        }

        public List<String> getCookies() {
            return mCookies;
        }
    }
}
