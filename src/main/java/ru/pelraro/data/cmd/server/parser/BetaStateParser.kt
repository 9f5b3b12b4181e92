/*
 * Reads the required integer "build" and long "beta_time" into a BetaState; a missing field throws
 * JSONException.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.betastate.BetaState

class BetaStateParser : JSONParser<BetaState>() {

    @Throws(JSONException::class)
    override fun parse(jsonObject: JSONObject): BetaState {
        val build = jsonObject.getInt("build")
        val betaTime = jsonObject.getLong("beta_time")
        return BetaState(build, betaTime)
    }

    companion object
}
