/*
 * Reads two sub-parameters from AppsFlyerParams using the given Context, stores them as the
 * placement and pub-native ids on Distributors, logs both at debug level and returns an
 * EmptyResult. It runs on the FILE_IO executor and has no failure status.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.AppsFlyerParams;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Log;

public class GetAppsFlyerParamsCommand extends Command<Context, EmptyResult> {

    private static final Log log = Log.getLog("GetAppsFlyerParamsCommand");

    public GetAppsFlyerParamsCommand(Context params) {
        super(params);
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector executorSelector) {
        // Both values come from the Context held as params and are stored without any check.
        String placementId = AppsFlyerParams.getSubParam1(getParams());
        String pubNativeId = AppsFlyerParams.getSubParam2(getParams());
        Distributors.setPlacementId(placementId);
        Distributors.setPubNativeId(pubNativeId);

        log.d("placementId : " + placementId);
        log.d("pubNativeId : " + pubNativeId);

        return new EmptyResult();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

}
