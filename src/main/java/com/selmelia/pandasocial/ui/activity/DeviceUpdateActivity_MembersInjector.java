/*
 * Sets DeviceUpdateActivity's package-private mHelper field. Each injectMembers call takes one
 * ServiceHelper from the stored Provider. create and the constructor only keep that provider.
 */
package com.selmelia.pandasocial.ui.activity;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceUpdateActivity_MembersInjector implements MembersInjector<DeviceUpdateActivity> {
  private final Provider<ServiceHelper> mHelperProvider;

  public DeviceUpdateActivity_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
    this.mHelperProvider = mHelperProvider;
  }

  public static MembersInjector<DeviceUpdateActivity> create(Provider<ServiceHelper> mHelperProvider) {
    return new DeviceUpdateActivity_MembersInjector(mHelperProvider);
  }

  @Override
  public void injectMembers(DeviceUpdateActivity instance) {
    injectMHelper(instance, mHelperProvider.get());
  }

  public static void injectMHelper(DeviceUpdateActivity instance, ServiceHelper mHelper) {
    // Writes the field directly, so the helper is set on the activity as soon as this returns.
    instance.mHelper = mHelper;
  }
}
