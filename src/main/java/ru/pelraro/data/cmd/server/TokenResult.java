package ru.pelraro.data.cmd.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a request that sends a confirmation code: the token the code is checked against, the
 * code length and how many seconds to wait before a new code may be asked for.
 */
public class TokenResult {

    private final String mRegTokenId;
    private final int mCodeLength;
    private final int mCodeWait;

    public TokenResult(String regTokenId, int codeLength, int codeWait) {
        mRegTokenId = regTokenId;
        mCodeLength = codeLength;
        mCodeWait = codeWait;
    }

    /**
     * Reads {"reg_token": {"id", "length", "wait"}} from the answer body.
     */
    static TokenResult fromBody(JSONObject body) throws JSONException {
        JSONObject token = body.getJSONObject("reg_token");
        return new TokenResult(token.getString("id"), token.optInt("length", 0), token.optInt("wait", 0));
    }

    public String getRegTokenId() {
        return mRegTokenId;
    }

    public int getCodeLength() {
        return mCodeLength;
    }

    public int getCodeWait() {
        return mCodeWait;
    }
}
