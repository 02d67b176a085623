/*
 * Supplies Search_Activity with a ServiceHelper. Each injectMembers call takes a value from the
 * provider and passes it to BaseActivity_MembersInjector.injectMHelper.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Search_Activity_MembersInjector implements MembersInjector<Search_Activity> {
  private final Provider<ServiceHelper> mHelperProvider;

  public Search_Activity_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  /**
   * A static factory that gives the same result as calling the constructor.
   */
  public static MembersInjector<Search_Activity> create(
      Provider<ServiceHelper> mHelperProvider) {
    return new Search_Activity_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(Search_Activity instance) {
    // get() is called on every injection, so the provider decides whether instances are shared.
    BaseActivity_MembersInjector.injectMHelper(instance, mHelperProvider.get());
  }
}
