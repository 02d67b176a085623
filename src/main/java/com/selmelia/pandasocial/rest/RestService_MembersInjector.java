/*
 * Fills a RestService's mRestClient field with a RestClient from the Provider given at
 * construction. Each injectMembers call asks that provider once, and the static injectMRestClient
 * writes the field directly.
 */
package com.selmelia.pandasocial.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestService_MembersInjector implements MembersInjector<RestService> {
  private final Provider<RestClient> mRestClientProvider;

  public RestService_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<RestService> create(Provider<RestClient> mRestClientProvider) {
    return new RestService_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(RestService instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  public static void injectMRestClient(RestService instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
