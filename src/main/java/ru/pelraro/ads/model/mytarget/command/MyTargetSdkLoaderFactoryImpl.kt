/*
 * Returns a new loader on each call, handing the given logger to the matching implementation.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.util.log.Logger

class MyTargetSdkLoaderFactoryImpl : MyTargetSdkLoaderFactory {

    override fun createHandleDataLoader(logger: Logger) = MyTargetHandleDataLoader(logger)

    override fun createPlacementLoader(logger: Logger) = MyTargetPlacementLoader(logger)
}
