/*
 * Injects a ServiceHelper into a BaseActivity's mHelper field. The instance comes from the
 * supplied Provider, which is asked for a value on each injectMembers call.
 */
package com.selmelia.pandasocial.ui.base;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ServiceHelper> mHelperProvider;

  public BaseActivity_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<ServiceHelper> mHelperProvider) {
    return new BaseActivity_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Writes the field directly, so mHelper must stay visible to this package.
   */
  public static void injectMHelper(BaseActivity instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
