/*
 * Supplies Resources by calling DaggerMainModule.provideResources() on every get(), with no
 * caching of its own.
 */
package com.selmelia.pandasocial.dagger;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerMainModule_ProvideResourcesFactory implements Factory<Resources> {
    private final DaggerMainModule module;

    public DaggerMainModule_ProvideResourcesFactory(DaggerMainModule module) {
        this.module = module;
    }

    /**
     * A null from the module becomes a NullPointerException carrying the message below, so callers
     * never receive null.
     */
    @Override
    public Resources get() {
        return Preconditions.checkNotNull(
                module.provideResources(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Resources> create(DaggerMainModule module) {
        return new DaggerMainModule_ProvideResourcesFactory(module);
    }
}
