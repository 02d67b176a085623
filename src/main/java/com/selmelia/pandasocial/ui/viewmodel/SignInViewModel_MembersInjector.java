/*
 * Supplies SignInViewModel's mHelper field from a Provider. create wraps the provider, and
 * injectMembers fetches a ServiceHelper on every call and assigns it straight to the field. That
 * is why the field must not be private.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInViewModel_MembersInjector implements MembersInjector<SignInViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public SignInViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<SignInViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new SignInViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(SignInViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(SignInViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
