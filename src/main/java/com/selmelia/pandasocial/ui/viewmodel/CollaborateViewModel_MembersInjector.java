/*
 * Dagger MembersInjector that assigns CollaborateViewModel's package-private mHelper from a
 * Provider when the view model's constructor runs the app component's inject call.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborateViewModel_MembersInjector implements MembersInjector<CollaborateViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public CollaborateViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<CollaborateViewModel> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new CollaborateViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(CollaborateViewModel instance) {
    // The provider is queried on each injection. Its scoping decides whether instances share a
    // single ServiceHelper.
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Static setter used for injection without building an injector instance.
   */
  public static void injectMHelper(CollaborateViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
