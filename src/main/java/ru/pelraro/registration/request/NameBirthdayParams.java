/*
 * Builds the name and birthday values of a registration request from an AccountData. The two POST
 * fields are declared to be read through getName and getBirthday. Those getters turn the account's
 * current names and date into JSON strings at the time they are called, so later edits to the
 * AccountData show up. act_mode is fixed at construction and sent as a GET parameter.
 */
package ru.pelraro.registration.request;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.AccountData;

@Keep
public abstract class NameBirthdayParams {

    static final String PARAM_KEY_NAME = "name";
    static final String PARAM_KEY_BIRTHDAY = "birthday";

    static final String JSON_KEY_FIRST = "first";
    static final String JSON_KEY_LAST = "last";
    static final String JSON_KEY_BIRTHDAY_MONTH = "month";
    static final String JSON_KEY_BIRTHDAY_DAY = "day";
    static final String JSON_KEY_BIRTHDAY_YEAR = "year";

    static final String FORMAT_MONTH = "M";

    @Param(method = HttpMethod.POST,
            name = PARAM_KEY_BIRTHDAY,
            getterName = "getBirthday",
            useGetter = true)
    private String mBirthday;

    @Param(method = HttpMethod.POST,
            name = PARAM_KEY_NAME,
            getterName = "getName",
            useGetter = true)
    private String name;

    @Param(method = HttpMethod.GET,
            name = "act_mode")
    @Keep
    private final String mActMode;

    private final AccountData mAccountData;

    public NameBirthdayParams(@NotNull AccountData accountData, @Nullable String actMode) {
        mAccountData = accountData;
        mActMode = actMode;
    }

    /**
     * Returns null when the account has no date. The month goes through the "M" pattern, so it is
     * one-based and a string, while day and year stay numbers: 5 March 1990 gives
     * {"day":5,"month":"3","year":1990}.
     */
    private JSONObject createBirthdayJson() throws JSONException {
        JSONObject res = null;
        Calendar cal = mAccountData.getDate();
        if (cal != null) {
            final DateFormat df = new SimpleDateFormat(FORMAT_MONTH);
            res = new JSONObject();
            res.put(JSON_KEY_BIRTHDAY_DAY, cal.get(Calendar.DAY_OF_MONTH));
            res.put(JSON_KEY_BIRTHDAY_MONTH, df.format(cal.getTime()));
            res.put(JSON_KEY_BIRTHDAY_YEAR, cal.get(Calendar.YEAR));
        }
        return res;
    }

    public String getBirthday() {
        JSONObject jsonObject = new JSONObject();
        try {

            // If building the JSON throws, jsonObject keeps the empty object above and "{}" is
            // returned. A missing date instead yields null.
            jsonObject = createBirthdayJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    public String getName() {
        JSONObject nameJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mAccountData.getUserName())) {
                nameJson.put(JSON_KEY_FIRST, mAccountData.getUserName());
            }
            if (!TextUtils.isEmpty(mAccountData.getSurName())) {
                nameJson.put(JSON_KEY_LAST, mAccountData.getSurName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blank names are left out, and when both are blank null is returned rather than "{}".
        return nameJson.keys().hasNext() ? nameJson.toString() : null;
    }
}
