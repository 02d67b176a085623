/*
 * Fills the mHelper field of a SplashActivity with a ServiceHelper. injectMembers takes the value
 * from the provider given at construction. The static injectMHelper assigns a given instance
 * directly, which needs mHelper to be visible within this package.
 */
package com.selmelia.pandasocial.ui.activity.account;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ServiceHelper> mHelperProvider;

  public SplashActivity_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<ServiceHelper> mHelperProvider) {
    return new SplashActivity_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(SplashActivity instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
