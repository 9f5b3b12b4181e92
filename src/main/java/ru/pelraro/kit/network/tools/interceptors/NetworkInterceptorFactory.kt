package ru.pelraro.kit.network.tools.interceptors

interface NetworkInterceptorFactory {

}
