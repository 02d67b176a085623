/*
 * Dagger MembersInjector that assigns CollaborateChatViewModel's package-private mHelper from a
 * Provider. The constructor of the view model calls it through the app component.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborateChatViewModel_MembersInjector implements MembersInjector<CollaborateChatViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public CollaborateChatViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<CollaborateChatViewModel> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new CollaborateChatViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(CollaborateChatViewModel instance) {
    // A ServiceHelper is taken from the provider on each injection. Whether the same instance
    // comes back each time depends on how the binding is scoped.
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Static entry point that lets the field be set directly, without building an injector.
   */
  public static void injectMHelper(CollaborateChatViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
