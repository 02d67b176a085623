/*
 * Supplies NearbyViewModel's mHelper field from a Provider<ServiceHelper>. create wraps the
 * provider, and each injectMembers call fetches an instance with get() and writes it through
 * injectMHelper.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NearbyViewModel_MembersInjector implements MembersInjector<NearbyViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public NearbyViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<NearbyViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new NearbyViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(NearbyViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * The direct field write works because mHelper has package access and this class shares
   * NearbyViewModel's package.
   */
  public static void injectMHelper(NearbyViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
