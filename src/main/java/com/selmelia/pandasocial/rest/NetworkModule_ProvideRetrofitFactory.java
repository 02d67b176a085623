/*
 * Adapts NetworkModule.provideRetrofit to Dagger's Factory: get() pulls an OkHttpClient.Builder
 * from its provider, and the module builds the client and Retrofit from it, with a null result
 * rejected by a NullPointerException.
 */
package com.selmelia.pandasocial.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * No caching here: each get() calls the module again. Any sharing has to come from a provider
 * wrapping this factory.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    /**
     * On each get() the module calls build() on the builder this provider returns, so every
     * Retrofit made here gets a newly built OkHttpClient.
     */
    private final Provider<OkHttpClient.Builder> builderProvider;

    public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(
                module.provideRetrofit(builderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
        return new NetworkModule_ProvideRetrofitFactory(module, builderProvider);
    }
}
