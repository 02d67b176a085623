/*
 * Implements Dagger's MembersInjector for ContactsAdapter. injectMembers takes a ServiceHelper
 * from the provider and writes it into the adapter's mHelper field.
 */
package com.selmelia.pandasocial.ui.adapter;

import com.selmelia.pandasocial.rest.ServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsAdapter_MembersInjector implements MembersInjector<ContactsAdapter> {
    private final Provider<ServiceHelper> mHelperProvider;

    public ContactsAdapter_MembersInjector(Provider<ServiceHelper> mHelperProvider) {
        this.mHelperProvider = mHelperProvider;
    }

    public static MembersInjector<ContactsAdapter> create(Provider<ServiceHelper> mHelperProvider) {
        return new ContactsAdapter_MembersInjector(mHelperProvider);
    }

    @Override
    public void injectMembers(ContactsAdapter instance) {
        // The provider is queried on each injection; whether it returns a new or a shared helper
        // depends on the binding.
        injectMHelper(instance, mHelperProvider.get());
    }

    /**
     * Static, so a given helper can be set directly without a provider.
     */
    public static void injectMHelper(ContactsAdapter instance, ServiceHelper mHelper) {
        instance.mHelper = mHelper;
    }
}
