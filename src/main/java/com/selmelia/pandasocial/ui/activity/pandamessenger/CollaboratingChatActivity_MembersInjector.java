/*
 * Dagger MembersInjector that fills the mRestClient and mHelper fields of a
 * CollaboratingChatActivity from two Providers, either per instance through injectMembers or
 * directly through its static setters.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaboratingChatActivity_MembersInjector implements MembersInjector<CollaboratingChatActivity> {
  private final Provider<RestClient> mRestClientProvider;

  private final Provider<ServiceHelper> mHelperProvider;

  public CollaboratingChatActivity_MembersInjector(Provider<RestClient> mRestClientProvider,
      Provider<ServiceHelper> mHelperProvider) {
    this.mRestClientProvider = mRestClientProvider;
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<CollaboratingChatActivity> create(
      Provider<RestClient> mRestClientProvider, Provider<ServiceHelper> mHelperProvider) {
    return new CollaboratingChatActivity_MembersInjector(mRestClientProvider, mHelperProvider);
  }

  /**
   * Calls get on each provider at every injection, rest client first; whether a new or a shared
   * object comes back depends on the provider.
   */
  @Override
  public void injectMembers(CollaboratingChatActivity instance) {
    injectMRestClient(instance, mRestClientProvider.get());
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay non-private and visible from this package.
   */
  public static void injectMRestClient(CollaboratingChatActivity instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }

  public static void injectMHelper(CollaboratingChatActivity instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
