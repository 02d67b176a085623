/*
 * Fills in the fragment's injected RestClient. injectMembers takes one instance from the provider
 * on each call and assigns it to mRestClient. That field is package-private, which this class can
 * reach because it sits in the fragment's package.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import com.selmelia.pandasocial.rest.RestClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PandaGroupFilesFragment_MembersInjector implements MembersInjector<PandaGroupFilesFragment> {
  private final Provider<RestClient> mRestClientProvider;

  public PandaGroupFilesFragment_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<PandaGroupFilesFragment> create(
      Provider<RestClient> mRestClientProvider) {
    return new PandaGroupFilesFragment_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(PandaGroupFilesFragment instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  public static void injectMRestClient(PandaGroupFilesFragment instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
