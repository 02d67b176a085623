/*
 * Supplies the Application held by a DaggerMainModule; each get asks the module again and throws a
 * NullPointerException, with the message below, when it returns null.
 */
package com.selmelia.pandasocial.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No caching here: the component wraps this factory in DoubleCheck, which keeps the first value.
 */
public final class DaggerMainModule_ProvideApplicationFactory implements Factory<Application> {
    private final DaggerMainModule module;

    public DaggerMainModule_ProvideApplicationFactory(DaggerMainModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        // The check is there because provideApplication is not marked @Nullable, so injection
        // sites expect a non-null Application.
        return Preconditions.checkNotNull(
                module.provideApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(DaggerMainModule module) {
        return new DaggerMainModule_ProvideApplicationFactory(module);
    }
}
