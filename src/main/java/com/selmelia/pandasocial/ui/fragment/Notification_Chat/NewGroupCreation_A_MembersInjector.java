/*
 * Sets the mRestClient field of a NewGroupCreation_A instance to a RestClient taken from the
 * provider this injector was built with. Each injectMembers call asks the provider again, so
 * whether instances share one client depends on how that provider is bound.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import com.selmelia.pandasocial.rest.RestClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewGroupCreation_A_MembersInjector implements MembersInjector<NewGroupCreation_A> {
  private final Provider<RestClient> mRestClientProvider;

  public NewGroupCreation_A_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<NewGroupCreation_A> create(Provider<RestClient> mRestClientProvider) {
    return new NewGroupCreation_A_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(NewGroupCreation_A instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  /**
   * Static, so the field can be set with a client obtained elsewhere, without a provider; this
   * compiles only while mRestClient is not private.
   */
  public static void injectMRestClient(NewGroupCreation_A instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
