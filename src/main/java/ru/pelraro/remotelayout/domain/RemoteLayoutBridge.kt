package ru.pelraro.remotelayout.domain

/**
 * Declares no members, so any class can implement it.
 */
public interface RemoteLayoutBridge
