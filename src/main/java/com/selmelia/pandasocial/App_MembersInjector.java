/*
 * Dagger members injector for App: injectMembers asks the stored Provider for a RestClient on each
 * call and hands it to the static injectMRestClient, which assigns App's mRestClient field
 * directly; create wraps a given Provider.
 */
package com.selmelia.pandasocial;

import com.selmelia.pandasocial.rest.RestClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<RestClient> mRestClientProvider;

  public App_MembersInjector(Provider<RestClient> mRestClientProvider) {
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<App> create(Provider<RestClient> mRestClientProvider) {
    return new App_MembersInjector(mRestClientProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectMRestClient(instance, mRestClientProvider.get());
  }

  public static void injectMRestClient(App instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
