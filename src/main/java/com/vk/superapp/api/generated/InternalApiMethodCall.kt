/*
 * Collects the parameters of one API method call as strings, checking each value against a given
 * length or numeric range first. Callers add parameters one at a time. Each overload converts its
 * value to the string form the API expects and stores it in paramsMap under its name, replacing
 * any earlier value with that name. An out-of-range value throws IllegalArgumentException, and
 * nothing is stored for it.
 */
package com.vk.superapp.api.generated

import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.core.ApiResponseParser
import com.vk.dto.common.id.UserId
import java.io.IOException

class InternalApiMethodCall<T>(
    override val methodName: String,
    override val parser: ApiResponseParser<T>,
) : ApiMethodCall<T> {

    override val apiVersion: String = "5.220"

    override val paramsMap: HashMap<String, String> = hashMapOf()

    fun addParam(name: String, value: String?, minLength: Int = 0, maxLength: Int = Int.MAX_VALUE) {
        // A null value is skipped. The length bounds are inclusive, so "abc" with minLength 5
        // throws.
        value?.let { paramValue ->
            if (paramValue.length !in (minLength..maxLength)) throw IllegalArgumentException("Param $name not in $minLength..$maxLength")
            paramsMap[name] = paramValue
        }
    }

    fun addParam(
        name: String,
        value: Int,
        min: Int = Int.MIN_VALUE,
        max: Int = Int.MAX_VALUE,
    ) {
        if (value !in (min..max)) throw IllegalArgumentException("Param $name not in $min..$max")
        paramsMap[name] = value.toString()
    }

    fun addParam(
        name: String,
        value: Long,
        min: Long = Long.MIN_VALUE,
        max: Long = Long.MAX_VALUE,
    ) {
        if (value !in (min..max)) throw IllegalArgumentException("Param $name not in $min..$max")
        paramsMap[name] = value.toString()
    }

    fun addParam(
        name: String,
        value: Float,
        min: Double = -Double.MAX_VALUE,
        max: Double = Double.MAX_VALUE,
    ) {
        if (value !in (min..max)) throw IllegalArgumentException("Param $name not in $min..$max")
        paramsMap[name] = value.toString()
    }

    fun addParam(name: String, value: Boolean) {
        // Booleans are sent as 1 or 0, not as true or false.
        val paramAsInt = if (value) "1" else "0"
        paramsMap[name] = paramAsInt
    }

    /**
     * Elements are joined with commas, so [1, 2, 3] becomes "1,2,3". The result goes through the
     * string overload, whose default length bounds accept any length.
     */
    fun addParam(name: String, values: Array<*>) {
        addParam(name, values.joinToString(","))
    }

    fun addParam(name: String, values: Iterable<*>) {
        addParam(name, values.joinToString(","))
    }

    @Throws(IOException::class)
    fun addParam(name: String, values: IntArray) {
        addParam(name, values.joinToString(","))
    }

    fun addParam(
        name: String,
        value: UserId?,
        min: Long = Long.MIN_VALUE,
        max: Long = Long.MAX_VALUE
    ) {
        value?.let {
            if (value.value !in (min..max)) throw IllegalArgumentException("Param $name not in $min..$max")
            paramsMap[name] = value.value.toString()
        }
    }

    fun addParam(
        name: String,
        values: List<UserId>,
        min: Long = Long.MIN_VALUE,
        max: Long = Long.MAX_VALUE
    ) {
        // Each id is range-checked while the list is joined, so one out-of-range id throws before
        // anything is stored.
        addParam(name, values.joinToString(",") {
            if (it.value !in (min..max)) throw IllegalArgumentException("Param $name not in $min..$max")
            it.value.toString()
        })
    }
}
