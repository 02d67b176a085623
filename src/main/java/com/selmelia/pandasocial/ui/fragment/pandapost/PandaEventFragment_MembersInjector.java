/*
 * Fills PandaEventFragment's RestClient field from a Dagger Provider. Each injectMembers call
 * takes one value from the provider and assigns it through the static injectMRestClient. That
 * method writes the package-private field directly, so it must live in the fragment's package.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import com.selmelia.pandasocial.rest.RestClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PandaEventFragment_MembersInjector implements MembersInjector<PandaEventFragment> {
  private final Provider<RestClient> mRestClientProvider;

  public PandaEventFragment_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<PandaEventFragment> create(Provider<RestClient> mRestClientProvider) {
    return new PandaEventFragment_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(PandaEventFragment instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  public static void injectMRestClient(PandaEventFragment instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
