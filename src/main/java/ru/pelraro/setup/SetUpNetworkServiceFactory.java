/*
 * Supplies the network service factory, built from the application and the interceptors holder
 * provided by NetworkEntryPoint. The holder is fetched when the factory is created and passed to
 * the implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.dependencies.NetworkEntryPoint;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.util.NetworkServiceFactoryImpl;
import ru.pelraro.util.NetworkServiceInterceptorsHolder;

public class SetUpNetworkServiceFactory extends SetUpService<NetworkServiceFactory> {
    SetUpNetworkServiceFactory() {
        super(NetworkServiceFactory.class);
    }

    @Override
    public NetworkServiceFactory onCreateServiceImpl(MailApplication app) {
        final NetworkServiceInterceptorsHolder serviceInterceptorsHolder = NetworkEntryPoint.provideInterceptorsHolder(app);
        return new NetworkServiceFactoryImpl(app, serviceInterceptorsHolder);
    }
}
