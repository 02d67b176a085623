/*
 * Dagger's member injector for SignUpViewModel: injectMembers takes a ServiceHelper from the
 * provider on each call and assigns it to the view model's mHelper. The direct field write works
 * because mHelper is package-visible and this class is in the same package.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpViewModel_MembersInjector implements MembersInjector<SignUpViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public SignUpViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<SignUpViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new SignUpViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(SignUpViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(SignUpViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
