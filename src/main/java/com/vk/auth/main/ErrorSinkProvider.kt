package com.vk.auth.main

import io.reactivex.rxjava3.functions.Consumer

// Supplies a consumer that ignores errors
private object ErrorSinkProvider : () -> Consumer<Throwable> {
    /**
     * Errors passed to this consumer are dropped, not logged or rethrown.
     */
    override fun invoke(): Consumer<Throwable> = Consumer { }
}
