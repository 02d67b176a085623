/*
 * Adapts NetworkModule.provideBuilder to Dagger's Factory: get() takes the Application from its
 * provider, hands it to the module and returns the configured OkHttpClient.Builder, failing with a
 * NullPointerException and the message below if the module returns null.
 */
package com.selmelia.pandasocial.rest;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * No caching here: each get() calls the module again. Any sharing has to come from a provider
 * wrapping this factory.
 */
public final class NetworkModule_ProvideBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final NetworkModule module;

    /**
     * Read only inside get(), so the Application is resolved on each call, not when the factory is
     * built.
     */
    private final Provider<Application> applicationProvider;

    public NetworkModule_ProvideBuilderFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public OkHttpClient.Builder get() {
        return Preconditions.checkNotNull(
                module.provideBuilder(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient.Builder> create(NetworkModule module, Provider<Application> applicationProvider) {
        return new NetworkModule_ProvideBuilderFactory(module, applicationProvider);
    }
}
