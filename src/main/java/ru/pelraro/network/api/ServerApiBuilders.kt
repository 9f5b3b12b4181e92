package ru.pelraro.network.api

/**
 * The steps of building a [ServerApi]: session, host, signing, response processing, request body,
 * and the final build.
 */
interface SessionProviderBuilder<TResult, TAuthInfo>

interface HostInfoProviderBuilder<TResult, TAuthInfo>

interface SignCreatorBuilder<TResult, TAuthInfo>

interface ResponseProcessorBuilder<TResult, TAuthInfo>

interface RequestBodyCreatorBuilder<TResult, TAuthInfo>

interface FinalServerApiBuilder<TResult, TAuthInfo>

/**
 * Signs requests of a [ServerApi].
 */
interface SignCreator
