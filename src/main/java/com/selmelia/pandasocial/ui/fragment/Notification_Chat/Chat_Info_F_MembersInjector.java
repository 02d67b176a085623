/*
 * Dagger members injector for Chat_Info_F: it fills its mRestClient and mHelper fields from the
 * two providers given to create or to the constructor.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Chat_Info_F_MembersInjector implements MembersInjector<Chat_Info_F> {
  private final Provider<RestClient> mRestClientProvider;

  private final Provider<ServiceHelper> mHelperProvider;

  public Chat_Info_F_MembersInjector(Provider<RestClient> mRestClientProvider,
      Provider<ServiceHelper> mHelperProvider) {
    this.mRestClientProvider = mRestClientProvider;
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<Chat_Info_F> create(
      Provider<RestClient> mRestClientProvider, Provider<ServiceHelper> mHelperProvider) {
    return new Chat_Info_F_MembersInjector(mRestClientProvider, mHelperProvider);
  }

  @Override
  public void injectMembers(Chat_Info_F instance) {
    // Calls get on each provider at every injection; whether this returns a shared or a new
    // instance depends on how the provider is scoped.
    injectMRestClient(instance, mRestClientProvider.get());
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Static so that component code can set the field directly; this needs mRestClient to be visible
   * from this package.
   */
  public static void injectMRestClient(Chat_Info_F instance, RestClient mRestClient) {
    instance.mRestClient = mRestClient;
  }

  public static void injectMHelper(Chat_Info_F instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
