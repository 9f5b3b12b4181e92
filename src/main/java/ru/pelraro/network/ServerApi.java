/*
 * Factory for one server API: builds the response processor, the command delegate and the host
 * provider used by network commands.
 */
package ru.pelraro.network;

import android.content.Context;

public interface ServerApi <T extends NetworkCommand> {

    ResponseProcessor createProcessor(NetworkCommand.Response response,  NetworkCommand.NetworkCommandBaseDelegate delegate);

    NetworkCommand.NetworkCommandBaseDelegate createDelegate(NetworkCommand cmd);

    HostProvider createHostProvider(Context context);
}
