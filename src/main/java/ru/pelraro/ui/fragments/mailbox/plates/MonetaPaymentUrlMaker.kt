/*
 * Rewrites a payment link so that the JSON in its data query parameter records where the link was
 * opened from. buildUrl parses data, takes or creates its merchant_param object, sets from to the
 * Source's analyticsName and writes the JSON back into the URL.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.utils.UriUtils

internal object MonetaPaymentUrlMaker {
    private const val DATA_QUERY_PARAMETER = "data"
    private const val MERCHANT_QUERY_PARAMETER = "merchant_param"
    /**
     * For data={"a":1} and MAILS_LIST_PLATE, the result carries
     * data={"a":1,"merchant_param":{"from":"list"}}, URL-encoded. A missing or unparsable data
     * value starts from an empty object.
     */
    fun buildUrl(url: String, openedFrom: Source): String {
        val uri = Uri.parse(url)
        var data: JSONObject? = null
        var merchant: JSONObject? = null
        if (uri.queryParameterNames.contains(DATA_QUERY_PARAMETER)) {
            try {
                data = JSONObject(uri.getQueryParameter(DATA_QUERY_PARAMETER)!!)
                // If data parses but merchant_param is not an object, the exception leaves data
                // set and merchant null, so only merchant_param is replaced.
                if (data.has(MERCHANT_QUERY_PARAMETER)) {
                    merchant = data.getJSONObject(MonetaPaymentUrlMaker.MERCHANT_QUERY_PARAMETER)
                }
            } catch (e: JSONException) {
                // malformed parts are replaced with empty objects below
            }
        }
        if (data == null) {
            data = JSONObject()
        }
        if (merchant == null) {
            merchant = JSONObject()
        }
        // put overwrites any from value already present.
        merchant.put("from", openedFrom.analyticsName)
        data!!.put(MonetaPaymentUrlMaker.MERCHANT_QUERY_PARAMETER, merchant)
        return UriUtils.replaceQueryParameter(uri, MonetaPaymentUrlMaker.DATA_QUERY_PARAMETER, data.toString()).toString()
    }

    /**
     * analyticsName is the value written under from in merchant_param.
     */
    enum class Source(val analyticsName: String) {
        MAILS_LIST_PLATE("list"),
        READ_EMAIL_OLD_PLATE("die"),
        READ_EMAIL_REDESIGNED_PLATE("redesigned_die_mail_read"),
        INSIDE_THREAD_REDESIGNED_PLATE("redesigned_die_thread")
    }
}
