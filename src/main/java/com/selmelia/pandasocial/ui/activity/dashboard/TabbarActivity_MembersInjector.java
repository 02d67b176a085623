/*
 * Fills the two injected fields of a TabbarActivity, mHelper and mRestClient, each from its own
 * provider passed at construction. create is a static shortcut for the constructor. The static
 * inject methods assign one given instance each, without a provider. They write the fields
 * directly, so the fields must stay visible within this package.
 */
package com.selmelia.pandasocial.ui.activity.dashboard;

import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabbarActivity_MembersInjector implements MembersInjector<TabbarActivity> {
  private final Provider<ServiceHelper> mHelperProvider;

  private final Provider<RestClient> mRestClientProvider;

  public TabbarActivity_MembersInjector(Provider<ServiceHelper> mHelperProvider,
      Provider<RestClient> mRestClientProvider) {
    this.mHelperProvider = mHelperProvider;
    this.mRestClientProvider = mRestClientProvider;
  }

  public static MembersInjector<TabbarActivity> create(Provider<ServiceHelper> mHelperProvider,
      Provider<RestClient> mRestClientProvider) {
    return new TabbarActivity_MembersInjector(mHelperProvider, mRestClientProvider);
  }

  @Override
  public void injectMembers(TabbarActivity instance) {
    // mHelper is set before mRestClient; each provider's get() is called once per injectMembers
    // call.
    injectMHelper(instance, mHelperProvider.get());
    injectMRestClient(instance, mRestClientProvider.get());
  }

  public static void injectMHelper(TabbarActivity instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }

  public static void injectMRestClient(TabbarActivity instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }
}
