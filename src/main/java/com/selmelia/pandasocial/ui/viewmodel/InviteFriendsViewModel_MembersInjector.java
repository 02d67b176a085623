/*
 * Dagger MembersInjector for InviteFriendsViewModel: injectMembers obtains a ServiceHelper from
 * the provider on each call and writes it into the package-visible mHelper field through the
 * static injectMHelper, which is also callable directly.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendsViewModel_MembersInjector implements MembersInjector<InviteFriendsViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public InviteFriendsViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<InviteFriendsViewModel> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new InviteFriendsViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(InviteFriendsViewModel instance) {
    // The provider is consulted anew each time injectMembers runs.
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(InviteFriendsViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
