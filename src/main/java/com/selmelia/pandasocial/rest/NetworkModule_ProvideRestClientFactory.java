/*
 * Adapts NetworkModule.provideRestClient to Dagger's Factory: each get() fetches a Retrofit from
 * its provider and asks the module to create the RestClient interface from it, rejecting a null
 * result with a NullPointerException.
 */
package com.selmelia.pandasocial.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * No caching here: each get() calls the module again. Any sharing has to come from a provider
 * wrapping this factory.
 */
public final class NetworkModule_ProvideRestClientFactory implements Factory<RestClient> {
    private final NetworkModule module;

    /**
     * Because get() calls this provider every time, whether the RestClient instances share one
     * Retrofit depends on how this provider is scoped.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideRestClientFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RestClient get() {
        return Preconditions.checkNotNull(
                module.provideRestClient(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RestClient> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideRestClientFactory(module, retrofitProvider);
    }
}
