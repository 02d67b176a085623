package com.selmelia.pandasocial.dagger;

import android.app.Application;
import android.content.res.Resources;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Application the component is built for. App passes itself in when it builds the
 * component.
 */
@Module
public class DaggerMainModule {
    private final Application mApplication;

    public DaggerMainModule(Application application) {
        this.mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    Resources provideResources() {
        return mApplication.getResources();
    }
}
