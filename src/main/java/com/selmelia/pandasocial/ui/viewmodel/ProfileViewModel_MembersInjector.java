/*
 * Supplies ProfileViewModel's mHelper field from a Provider. create wraps the provider, and each
 * injectMembers call fetches a ServiceHelper and assigns it directly. mHelper therefore cannot be
 * private, since it is written from outside the class within the same package.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public ProfileViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<ProfileViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new ProfileViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // The provider is asked once per injection. Whether instances share a helper depends on that
    // provider.
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(ProfileViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
