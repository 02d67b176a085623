/*
 * Dagger's member injector for SocialSignUpViewModel: each injectMembers call takes the current
 * ServiceHelper from the provider and writes it straight to mHelper. The field is package-visible,
 * so this class in the same package can set it. The static injectMHelper does the same write for a
 * helper the caller already holds.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialSignUpViewModel_MembersInjector implements MembersInjector<SocialSignUpViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public SocialSignUpViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<SocialSignUpViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new SocialSignUpViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(SocialSignUpViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(SocialSignUpViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
