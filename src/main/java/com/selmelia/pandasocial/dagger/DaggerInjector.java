/*
 * Declares one inject overload per target type that accepts a RestClient or ServiceHelper. The
 * same thirty types appear, with the same parameter lists, as the inject overloads of
 * DaggerDaggerComponent, where each one writes that target's fields. Because all methods share one
 * name, Java picks the overload from the argument's static type at the call site.
 */
package com.selmelia.pandasocial.dagger;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.fcm.FCMRegistrationService;
import com.selmelia.pandasocial.rest.RestService;
import com.selmelia.pandasocial.ui.activity.DeviceUpdateActivity;
import com.selmelia.pandasocial.ui.activity.account.SplashActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.activity.profile.EditPandaPostProfileActivity;
import com.selmelia.pandasocial.ui.adapter.ContactsAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Chat_Info_F;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F;
import com.selmelia.pandasocial.ui.viewmodel.BudgetViewModel;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateViewModel;
import com.selmelia.pandasocial.ui.viewmodel.ForgotPasswordViewModel;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel;
import com.selmelia.pandasocial.ui.viewmodel.InviteFriendsViewModel;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel;
import com.selmelia.pandasocial.ui.viewmodel.NearbyViewModel;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.ui.viewmodel.ProfileViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignInViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignUpViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SocialSignUpViewModel;

/**
 * Adding a target type here needs a matching method in any implementing class; the overloads
 * return nothing, so callers get no sign of which fields were written.
 */
public interface DaggerInjector {

    /**
     * A RestService passed here receives the RestClient in DaggerDaggerComponent.
     */
    void inject(RestService restService);

    void inject(posts_F posts_F);

    void inject(Search_Activity search_Activity);

    void inject(NewGroupCreation_A newGroupCreation_A);

    void inject(Search_A search_A);

    void inject(SignInViewModel signInViewModel);

    void inject(SignUpViewModel signUpViewModel);

    void inject(TabbarActivity tabbarActivity);

    void inject(SocialSignUpViewModel socialSignUpViewModel);

    void inject(ForgotPasswordViewModel forgotPasswordViewModel);

    void inject(ProfileViewModel profileViewModel);

    /**
     * A variable typed as EditPandaPostProfileActivity selects this overload rather than the
     * BaseActivity one; in DaggerDaggerComponent both paths write only the ServiceHelper.
     */
    void inject(EditPandaPostProfileActivity editPandaPostProfileActivity);

    void inject(FCMRegistrationService fcmRegistrationService);

    void inject(FriendViewModel friendViewModel);

    void inject(InviteViewModel inviteViewModel);

    void inject(BudgetViewModel budgetViewModel);

    void inject(CollaboratingChatActivity collaboratingChatActivity);

    void inject(CollaborateViewModel collaborateViewModel);

    void inject(DeviceUpdateActivity deviceUpdateActivity);

    void inject(SplashActivity splashActivity);

    /**
     * Catches any argument whose static type is BaseActivity; an object declared as a narrower
     * type listed here binds to that narrower overload instead.
     */
    void inject(BaseActivity baseActivity);

    void inject(NearbyViewModel nearbyViewModel);

    void inject(InviteFriendsViewModel inviteFriendsViewModel);

    void inject(PandaGroupFilesFragment pandaGroupFilesFragment);

    void inject(Chat_Info_F chat_Info_F);

    void inject(PandaEventFragment pandaEventFragment);

    /**
     * The App's overload; in DaggerDaggerComponent it supplies the RestClient.
     */
    void inject(App app);

    void inject(CollaborateChatViewModel collaborateChatViewModel);

    void inject(ContactsAdapter contactsAdapter);

    /**
     * The last of the view model targets; in DaggerDaggerComponent each view model overload
     * supplies only the ServiceHelper.
     */
    void inject(PandaPostViewModel pandaPostViewModel);
}
