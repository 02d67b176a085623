package com.selmelia.pandasocial.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No caching here: each get() calls the module again. Any sharing has to come from a provider
 * wrapping this factory.
 */
public final class NetworkModule_ProvideServiceHelperFactory implements Factory<ServiceHelper> {
    private final NetworkModule module;

    public NetworkModule_ProvideServiceHelperFactory(NetworkModule module) {
        this.module = module;
    }

    /**
     * Throws NullPointerException with this message when the module returns null.
     */
    @Override
    public ServiceHelper get() {
        return Preconditions.checkNotNull(
                module.provideServiceHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServiceHelper> create(NetworkModule module) {
        return new NetworkModule_ProvideServiceHelperFactory(module);
    }
}
