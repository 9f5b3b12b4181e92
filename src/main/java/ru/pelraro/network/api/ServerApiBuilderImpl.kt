/*
 * One class implements every stage builder interface. The constructor is private and the companion
 * object is empty, so no instance can be created from this code.
 */
package ru.pelraro.network.api

class ServerApiBuilderImpl<TResult, TAuthInfo> private constructor()
    : SessionProviderBuilder<TResult, TAuthInfo>,
        HostInfoProviderBuilder<TResult, TAuthInfo>,
        SignCreatorBuilder<TResult, TAuthInfo>,
        ResponseProcessorBuilder<TResult, TAuthInfo>,
        RequestBodyCreatorBuilder<TResult, TAuthInfo>,
        FinalServerApiBuilder<TResult, TAuthInfo> {

    companion object
}
