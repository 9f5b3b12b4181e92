/*
 * Sends a city id as the GET parameter "id" and builds a CityInfo from the answer's body. Params
 * resolves the account info and folder state at construction, from the data manager's current
 * mailbox context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.profile.CityInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Looks up the name of a city by its numeric id, for the active account.
 */
@UrlPath(pathSegments = {"api", "v1", "geo", "city"})
public class GetCityNameCommand extends ServerCommandBase<GetCityNameCommand.Params, CityInfo> {

    public GetCityNameCommand(Context context, Params params) {
        // This constructor takes no usePostParams argument and always passes false and a null host
        // provider.
        super(context, params, null, false);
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
    protected CityInfo onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" or "name" throws JSONException. When the body lacks "id", the
            // requested id is used instead: request "42" with body {"name":"X"} gives CityInfo(42,
            // "X"). The fallback argument is parsed even when the body has an id, so a non-numeric
            // requested id throws NumberFormatException. Both failures become a
            // PostExecuteException tagged "json".
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new CityInfo(body.optInt("id", Integer.parseInt(getParams().getCityId())), body.getString("name"));
        } catch (JSONException | NumberFormatException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "id")
        private final String mCityId;

        public Params(DataManager dataManager, String cityId) {
            super(MailboxContextUtil.getAccountInfo(dataManager.getMailboxContext(), dataManager),
                    MailboxContextUtil.getFolderState(dataManager.getMailboxContext()));
            mCityId = cityId;
        }

        public String getCityId() {
            return mCityId;
        }
    }
}
