/*
 * Dagger MembersInjector that fills the package-visible mHelper field of a
 * ForgotPasswordViewModel: injectMembers asks the provider for a ServiceHelper and hands it to the
 * static injectMHelper, which can also be called directly with any instance.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_MembersInjector implements MembersInjector<ForgotPasswordViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public ForgotPasswordViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<ForgotPasswordViewModel> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new ForgotPasswordViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordViewModel instance) {
    // The provider is queried on every injectMembers call, not once at construction.
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(ForgotPasswordViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
