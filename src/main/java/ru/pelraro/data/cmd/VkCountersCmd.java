package ru.pelraro.data.cmd;

import android.content.Context;

import com.vk.api.sdk.VKMethodCall;
import com.vk.superapp.api.core.SuperappApiCore;

import org.json.JSONObject;

import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Request of the VK account's counters of one kind (the data manager asks for "messages") with
 * the account's access token, through the kit's API manager. The method name (account.getCounters)
 * and its "filter" argument are taken from the class and params names; the answer's
 * response.messages becomes the {@link VkCountersInfo} of an OK status (0 when absent). A failed
 * call answers with an error status (no counters).
 */
public class VkCountersCmd extends Command<VkCountersCmd.Params, CommandStatus<?>> {

    private final Context context;

    public VkCountersCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        VKMethodCall call = new VKMethodCall.Builder()
                .method("account.getCounters")
                .args("filter", getParams().getFilter())
                .args("access_token", getParams().getAccessToken())
                .build();
        try {
            return new CommandStatus.OK<>(SuperappApiCore.INSTANCE.getApiManager().execute(call, json -> {
                JSONObject response = json.optJSONObject("response");
                VkCountersInfo info = new VkCountersInfo();
                info.setMessageCount(response != null ? response.optInt("messages") : 0);
                return info;
            }));
        } catch (Exception e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("NETWORK");
    }

    public static class Params {
        private final String filter;
        private final String accessToken;

        public Params(String filter, String accessToken) {
            this.filter = filter;
            this.accessToken = accessToken;
        }

        public String getFilter() {
            return filter;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
