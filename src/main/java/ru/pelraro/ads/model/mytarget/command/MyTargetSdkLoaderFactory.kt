/*
 * Creates the two MyTarget load strategies: by placement, or by placement plus handle data.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.util.log.Logger

interface MyTargetSdkLoaderFactory {

    fun createPlacementLoader(logger: Logger): MyTargetSdkLoader

    fun createHandleDataLoader(logger: Logger): MyTargetSdkLoader

}
