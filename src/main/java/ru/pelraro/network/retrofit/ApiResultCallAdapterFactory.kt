/*
 * Retrofit asks this factory about each service method's return type. It claims only
 * Call<ApiResult<X>> and returns null otherwise, so other factories can handle those types. Its
 * adapter tells Retrofit to convert bodies as X and wraps each call in ApiResultCall.
 */
package ru.pelraro.network.retrofit

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val paramType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(paramType) != ApiResult::class.java) return null
        val wrappedReturnType = getParameterUpperBound(0, paramType as ParameterizedType)
        return ApiResultCallAdapter(wrappedReturnType)
    }

    class ApiResultCallAdapter(private val resultType: Type) : CallAdapter<Type, Call<ApiResult<Type>>> {

        override fun responseType(): Type {
            return resultType
        }

        override fun adapt(call: Call<Type>): Call<ApiResult<Type>> {
            return ApiResultCall(call)
        }
    }

}
