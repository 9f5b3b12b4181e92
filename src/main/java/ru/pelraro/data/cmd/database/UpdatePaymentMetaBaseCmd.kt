/*
 * Rewrites a JSON array of payment meta entries stored on a database entity, choosing the kind of
 * change by the runtime type of the command params. A push update finds one typed entry by type
 * and index and merges the given fields into it only when the payment utilities allow it. A full
 * update replaces the whole array with the string carried in the params. Subclasses load their
 * entity, pass its stored array through rewriteMeta and save the result.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.JsonUtils

abstract class UpdatePaymentMetaBaseCmd<T>(
    context: Context,
    params: Params,
    entityType: Class<T>
) : DatabaseCommandBase<UpdatePaymentMetaBaseCmd.Params, T, String>(context, entityType, params) {
    /**
     * Marker type: rewriteMeta recognizes only the two abstract subclasses below, and any other
     * implementation makes it return an empty string.
     */
    interface Params
    abstract class MetaUpdateFromPushParams(
        val metaType: MailPaymentsMeta.Type,
        val index: Int,
        val updatedFields: JSONObject
    ) : Params
    abstract class FullMetaArrayUpdateParams(
        val metaJsonArray: String
    ) : Params

    /**
     * Applies the change described by the command params to the given payment meta JSON array
     * and returns the resulting array as a string.
     */
    @Suppress("IfThenToSafeAccess")
    protected fun rewriteMeta(sourceMetaArray: String): String {
        // The local copy lets the smart casts in the type checks below apply.
        val params = params
        return if (params is MetaUpdateFromPushParams) {
            val metaArray = JSONArray(sourceMetaArray)
            // A result of -1 means no matching entry, so the array is serialized unchanged.
            val index = MailPaymentsMetaUtils.indexOfTypedMeta(params.metaType, params.index, metaArray)
            if (index != -1) {
                val meta = metaArray.getJSONObject(index)
                if (MailPaymentsMetaUtils.isUpdateAllowed(meta, params.updatedFields)) {
                    // The fields are merged into the entry object in place, so
                    // metaArray.toString() below includes them.
                    JsonUtils.putAllJsonFields(meta, params.updatedFields)
                    log.d("Updating meta from push, updated fields: ${params.updatedFields}")
                } else {
                    log.w("Update restricted because of payment status conflict!")
                }
            }
            metaArray.toString()
        } else if (params is FullMetaArrayUpdateParams) {
            log.d("Updating full meta array from $sourceMetaArray to ${params.metaJsonArray}")
            params.metaJsonArray
        } else {
            log.w("Unknown params type!")
            ""
        }
    }
    companion object {
        private val log = Log.getLog("UpdatePaymentMetaBaseCmd")
    }
}
