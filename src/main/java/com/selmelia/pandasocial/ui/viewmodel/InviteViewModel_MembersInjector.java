/*
 * Supplies InviteViewModel's mHelper field from a Provider<ServiceHelper>. create wraps the
 * provider, and each injectMembers call fetches an instance with get() and writes it through
 * injectMHelper.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteViewModel_MembersInjector implements MembersInjector<InviteViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public InviteViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<InviteViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new InviteViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(InviteViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * The direct field write works because mHelper has package access and this class shares
   * InviteViewModel's package.
   */
  public static void injectMHelper(InviteViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
