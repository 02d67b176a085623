/*
 * Supplies a ServiceHelper to a posts_F instance by writing its mHelper field. injectMembers asks
 * the provider for a value on each call, and the static injectMHelper lets a caller set the field
 * directly with a value it already holds.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class posts_F_MembersInjector implements MembersInjector<posts_F> {
  private final Provider<ServiceHelper> mHelperProvider;

  public posts_F_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<posts_F> create(Provider<ServiceHelper> mHelperProvider) {
    return new posts_F_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(posts_F instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(posts_F instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
