package com.selmelia.pandasocial.dagger;

import com.selmelia.pandasocial.rest.NetworkModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's component. Its inject overloads are those of DaggerInjector; DaggerDaggerComponent
 * implements them, and App.component() hands it out.
 */
@Singleton
@Component(modules = {DaggerMainModule.class, NetworkModule.class})
public interface DaggerComponent extends DaggerInjector {
}
