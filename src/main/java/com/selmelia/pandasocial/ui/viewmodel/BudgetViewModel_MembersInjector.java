/*
 * Dagger MembersInjector that sets BudgetViewModel's package-private mHelper field from a
 * Provider. It sits in the same package so that it can assign the field directly.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetViewModel_MembersInjector implements MembersInjector<BudgetViewModel> {
  private final Provider<ServiceHelper> mHelperProvider;

  public BudgetViewModel_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<BudgetViewModel> create(Provider<ServiceHelper> mHelperProvider) {
    return new BudgetViewModel_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(BudgetViewModel instance) {
    // The provider is queried on every injectMembers call, so whether instances share one
    // ServiceHelper depends on how the binding is scoped.
    injectMHelper(instance, mHelperProvider.get());
  }

  /**
   * Static helper that allows the field to be assigned without creating an injector.
   */
  public static void injectMHelper(BudgetViewModel instance, ServiceHelper mHelper) {
    instance.mHelper = mHelper;
  }
}
