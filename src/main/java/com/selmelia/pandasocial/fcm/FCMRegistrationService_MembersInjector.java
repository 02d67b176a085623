/*
 * Dagger member injector for FCMRegistrationService. It holds a provider for ServiceHelper and, on
 * injectMembers, asks the provider for an instance and writes it into the service's
 * package-visible mHelper field. A new ServiceHelper is requested from the provider on every
 * injection call.
 */
package com.selmelia.pandasocial.fcm;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMRegistrationService_MembersInjector implements MembersInjector<FCMRegistrationService> {
  private final Provider<ServiceHelper> mHelperProvider;

  public FCMRegistrationService_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<FCMRegistrationService> create(
          Provider<ServiceHelper> mHelperProvider) {
    return new FCMRegistrationService_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(FCMRegistrationService instance) {
    // The provider decides whether the same ServiceHelper or a new one is returned.
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Static so it can set the field directly; mHelper must therefore stay non-private and in this
   * package.
   */
  public static void injectMHelper(FCMRegistrationService instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
