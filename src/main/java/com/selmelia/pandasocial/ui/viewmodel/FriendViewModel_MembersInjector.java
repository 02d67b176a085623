/*
 * Dagger MembersInjector that sets FriendViewModel's package-visible mHelper field: injectMembers
 * pulls a ServiceHelper from the provider each time and delegates to the static injectMHelper,
 * which callers may also use directly.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendViewModel_MembersInjector implements MembersInjector<FriendViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public FriendViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<FriendViewModel> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new FriendViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(FriendViewModel instance) {
    // A ServiceHelper is fetched from the provider on each injection.
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(FriendViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
