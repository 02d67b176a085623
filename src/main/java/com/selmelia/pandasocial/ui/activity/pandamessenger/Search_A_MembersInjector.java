/*
 * Dagger members injector for Search_A: each injectMembers call sets its mRestClient field from
 * the provider.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import com.selmelia.pandasocial.rest.RestClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Search_A_MembersInjector implements MembersInjector<Search_A> {
  private final Provider<RestClient> mRestClientProvider;

  public Search_A_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<Search_A> create(Provider<RestClient> mRestClientProvider) {
    return new Search_A_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(Search_A instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  /**
   * Writes the field directly, so it needs package access to mRestClient.
   */
  public static void injectMRestClient(Search_A instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
