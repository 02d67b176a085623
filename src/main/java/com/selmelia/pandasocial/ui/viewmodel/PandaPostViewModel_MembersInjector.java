/*
 * Supplies PandaPostViewModel's mHelper field from a Provider<ServiceHelper>. create wraps the
 * provider, and each injectMembers call fetches an instance with get() and writes it through
 * injectMHelper.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PandaPostViewModel_MembersInjector implements MembersInjector<PandaPostViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public PandaPostViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<PandaPostViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new PandaPostViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(PandaPostViewModel instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * The direct field write needs PandaPostViewModel's mHelper to be reachable from this package,
   * which it shares with that class.
   */
  public static void injectMHelper(PandaPostViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
