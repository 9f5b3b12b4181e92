/*
 * Runs a mailbox command against the arbiter obtained from the stored context, then routes its
 * asynchronous outcome to one of two callbacks. An OK status delivers its payload cast to R to
 * onSuccess. A cancellation, an error, or any other status goes to onFail, which therefore
 * receives null, the exception, or the non-OK result.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context

import ru.pelraro.arbiter.RequestArbiterHolder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers

class AuthCommandExecutor(private val context: Context) {

    internal inline fun <reified R> execute(
        command: Command<*, Any>,
        crossinline onSuccess: (R) -> Unit,
        crossinline onFail: (Any?) -> Unit
    ) {
        val future = command.execute(RequestArbiterHolder.get(context))

        future.observe(Schedulers.immediate(), object : ObservableFuture.Observer<Any> {

            override fun onCancelled() = onFail.invoke(null)

            override fun onDone(result: Any) {
                // Only a successful status carries the expected payload; anything else is a failure
                if (result is CommandStatus.OK<*>) {
                    // Because R is reified, the cast is checked against R's class, so a payload of
                    // another type throws ClassCastException here rather than reaching onFail.
                    onSuccess.invoke(result.data as R)
                } else {
                    onFail.invoke(result)
                }
            }

            override fun onError(exception: Exception) {
                onFail.invoke(exception)
            }
        })
    }
}
