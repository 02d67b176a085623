/*
 * Builds a dependency graph for the app and hands two shared objects, a RestClient and a
 * ServiceHelper, to screens, view models, services and the App. The nested Builder gathers a
 * DaggerMainModule and a NetworkModule; build() passes itself to the private constructor, which
 * runs initialize() to chain providers from Application to OkHttpClient.Builder to Retrofit to
 * RestClient, with ServiceHelper standing apart. Each provider is wrapped in DoubleCheck, so each
 * object is made lazily on its first get() and then reused for the life of this component. Each
 * public inject overload forwards to a private method that writes fields through the target type's
 * MembersInjector.
 */
package com.selmelia.pandasocial.dagger;

import android.app.Application;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.App_MembersInjector;
import com.selmelia.pandasocial.fcm.FCMRegistrationService;
import com.selmelia.pandasocial.fcm.FCMRegistrationService_MembersInjector;
import com.selmelia.pandasocial.rest.NetworkModule;
import com.selmelia.pandasocial.rest.NetworkModule_ProvideBuilderFactory;
import com.selmelia.pandasocial.rest.NetworkModule_ProvideRestClientFactory;
import com.selmelia.pandasocial.rest.NetworkModule_ProvideRetrofitFactory;
import com.selmelia.pandasocial.rest.NetworkModule_ProvideServiceHelperFactory;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.RestService;
import com.selmelia.pandasocial.rest.RestService_MembersInjector;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.DeviceUpdateActivity;
import com.selmelia.pandasocial.ui.activity.DeviceUpdateActivity_MembersInjector;
import com.selmelia.pandasocial.ui.activity.account.SplashActivity;
import com.selmelia.pandasocial.ui.activity.account.SplashActivity_MembersInjector;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity_MembersInjector;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity_MembersInjector;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A_MembersInjector;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.activity.profile.EditPandaPostProfileActivity;
import com.selmelia.pandasocial.ui.adapter.ContactsAdapter;
import com.selmelia.pandasocial.ui.adapter.ContactsAdapter_MembersInjector;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseActivity_MembersInjector;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Chat_Info_F;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Chat_Info_F_MembersInjector;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A_MembersInjector;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaEventFragment_MembersInjector;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment_MembersInjector;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.BudgetViewModel;
import com.selmelia.pandasocial.ui.viewmodel.BudgetViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateViewModel;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.ForgotPasswordViewModel;
import com.selmelia.pandasocial.ui.viewmodel.ForgotPasswordViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.InviteFriendsViewModel;
import com.selmelia.pandasocial.ui.viewmodel.InviteFriendsViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.NearbyViewModel;
import com.selmelia.pandasocial.ui.viewmodel.NearbyViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.ProfileViewModel;
import com.selmelia.pandasocial.ui.viewmodel.ProfileViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.SignInViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignInViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.SignUpViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignUpViewModel_MembersInjector;
import com.selmelia.pandasocial.ui.viewmodel.SocialSignUpViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SocialSignUpViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * All state lives in the five provider fields set once by initialize(); two components built from
 * two Builders keep separate caches, so objects are shared only among targets injected by the same
 * component instance.
 */
public final class DaggerDaggerComponent implements DaggerComponent {
    /**
     * Yields the Application from DaggerMainModule; here it is read only by the
     * OkHttpClient.Builder factory, so it is first created when something first asks for the HTTP
     * chain.
     */
    private Provider<Application> provideApplicationProvider;

    /**
     * Cached OkHttpClient.Builder made from the Application; its only reader in this class is the
     * Retrofit factory, and because of the cache that factory always receives this one builder
     * object.
     */
    private Provider<OkHttpClient.Builder> provideBuilderProvider;

    /**
     * Cached Retrofit made from the cached builder; read only by the RestClient factory.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * End of the Application, builder, Retrofit chain; the first get() on it, from any inject
     * method, triggers creation of all three earlier objects in turn, and later calls return the
     * same RestClient.
     */
    private Provider<RestClient> provideRestClientProvider;

    /**
     * Its factory receives only the NetworkModule and no other provider, so obtaining a
     * ServiceHelper does not require the Application or the Retrofit chain.
     */
    private Provider<ServiceHelper> provideServiceHelperProvider;

    /**
     * Private so that only Builder.build() can create a component, and only after it has checked
     * DaggerMainModule and supplied a default NetworkModule.
     */
    private DaggerDaggerComponent(DaggerDaggerComponent.Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point: callers must at least pass a DaggerMainModule to the returned Builder before
     * build(), or build() throws.
     */
    public static DaggerDaggerComponent.Builder builder() {
        return new DaggerDaggerComponent.Builder();
    }

    /**
     * Order matters: each later factory is given a provider field assigned by an earlier
     * statement, so moving a statement up would pass a still-null field into a factory. Nothing is
     * constructed here; each object is made only when its provider's get() is first called.
     */
    private void initialize(final DaggerDaggerComponent.Builder builder) {

        // DoubleCheck caches the first result and, through double-checked locking, keeps
        // concurrent first calls from producing two instances; the same wrapping applies to the
        // four providers below.
        this.provideApplicationProvider =
                DoubleCheck.provider(
                        DaggerMainModule_ProvideApplicationFactory.create(builder.daggerMainModule));

        // Receives the cached Application provider rather than a raw factory, so the builder is
        // made from the single Application instance.
        this.provideBuilderProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideBuilderFactory.create(
                                builder.networkModule, provideApplicationProvider));

        // Depends on the builder provider assigned just above, which must already be non-null
        // here.
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideRetrofitFactory.create(
                                builder.networkModule, provideBuilderProvider));

        // Depends on the Retrofit provider; with all three links cached, every RestClient request
        // resolves to one object per component.
        this.provideRestClientProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideRestClientFactory.create(
                                builder.networkModule, provideRetrofitProvider));

        // Assigned last although it needs no earlier field; its position carries no dependency.
        this.provideServiceHelperProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideServiceHelperFactory.create(builder.networkModule));
    }

    /**
     * Each public inject overload only delegates; a target receives its RestClient or
     * ServiceHelper only when the matching overload is called on it, and Java picks the overload
     * by the argument's static type.
     */
    @Override
    public void inject(RestService restService) {
        injectRestService(restService);
    }

    @Override
    public void inject(posts_F posts_F) {
        injectposts_F(posts_F);
    }

    @Override
    public void inject(Search_Activity search_Activity) {
        injectSearch_Activity(search_Activity);
    }

    @Override
    public void inject(NewGroupCreation_A newGroupCreation_A) {
        injectNewGroupCreation_A(newGroupCreation_A);
    }

    @Override
    public void inject(Search_A search_A) {
        injectSearch_A(search_A);
    }

    @Override
    public void inject(SignInViewModel signInViewModel) {
        injectSignInViewModel(signInViewModel);
    }

    @Override
    public void inject(SignUpViewModel signUpViewModel) {
        injectSignUpViewModel(signUpViewModel);
    }

    @Override
    public void inject(TabbarActivity tabbarActivity) {
        injectTabbarActivity(tabbarActivity);
    }

    @Override
    public void inject(SocialSignUpViewModel socialSignUpViewModel) {
        injectSocialSignUpViewModel(socialSignUpViewModel);
    }

    @Override
    public void inject(ForgotPasswordViewModel forgotPasswordViewModel) {
        injectForgotPasswordViewModel(forgotPasswordViewModel);
    }

    @Override
    public void inject(ProfileViewModel profileViewModel) {
        injectProfileViewModel(profileViewModel);
    }

    @Override
    public void inject(EditPandaPostProfileActivity editPandaPostProfileActivity) {
        injectEditPandaPostProfileActivity(editPandaPostProfileActivity);
    }

    @Override
    public void inject(FCMRegistrationService fcmRegistrationService) {
        injectFCMRegistrationService(fcmRegistrationService);
    }

    @Override
    public void inject(FriendViewModel friendViewModel) {
        injectFriendViewModel(friendViewModel);
    }

    @Override
    public void inject(InviteViewModel inviteViewModel) {
        injectInviteViewModel(inviteViewModel);
    }

    @Override
    public void inject(BudgetViewModel budgetViewModel) {
        injectBudgetViewModel(budgetViewModel);
    }

    @Override
    public void inject(CollaboratingChatActivity collaboratingChatActivity) {
        injectCollaboratingChatActivity(collaboratingChatActivity);
    }

    @Override
    public void inject(CollaborateViewModel collaborateViewModel) {
        injectCollaborateViewModel(collaborateViewModel);
    }

    @Override
    public void inject(DeviceUpdateActivity deviceUpdateActivity) {
        injectDeviceUpdateActivity(deviceUpdateActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(NearbyViewModel nearbyViewModel) {
        injectNearbyViewModel(nearbyViewModel);
    }

    @Override
    public void inject(InviteFriendsViewModel inviteFriendsViewModel) {
        injectInviteFriendsViewModel(inviteFriendsViewModel);
    }

    @Override
    public void inject(PandaGroupFilesFragment pandaGroupFilesFragment) {
        injectPandaGroupFilesFragment(pandaGroupFilesFragment);
    }

    @Override
    public void inject(Chat_Info_F chat_Info_F) {
        injectChat_Info_F(chat_Info_F);
    }

    @Override
    public void inject(PandaEventFragment pandaEventFragment) {
        injectPandaEventFragment(pandaEventFragment);
    }

    @Override
    public void inject(App app) {
        injectApp(app);
    }

    @Override
    public void inject(CollaborateChatViewModel collaborateChatViewModel) {
        injectCollaborateChatViewModel(collaborateChatViewModel);
    }

    @Override
    public void inject(ContactsAdapter contactsAdapter) {
        injectContactsAdapter(contactsAdapter);
    }

    @Override
    public void inject(PandaPostViewModel pandaPostViewModel) {
        injectPandaPostViewModel(pandaPostViewModel);
    }

    /**
     * Each private inject method writes into the instance it receives and returns that same
     * object; the return value is not used by the public overloads.
     */
    private RestService injectRestService(RestService instance) {
        RestService_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    private posts_F injectposts_F(posts_F instance) {
        posts_F_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Uses BaseActivity's injector, so only the ServiceHelper field reached through
     * BaseActivity_MembersInjector is written.
     */
    private Search_Activity injectSearch_Activity(Search_Activity instance) {
        BaseActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private NewGroupCreation_A injectNewGroupCreation_A(NewGroupCreation_A instance) {
        NewGroupCreation_A_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    private Search_A injectSearch_A(Search_A instance) {
        Search_A_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    private SignInViewModel injectSignInViewModel(SignInViewModel instance) {
        SignInViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
        SignUpViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Gets both shared objects: the helper first, then the RestClient, whose first request may
     * build the whole HTTP chain.
     */
    private TabbarActivity injectTabbarActivity(TabbarActivity instance) {
        TabbarActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        TabbarActivity_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    private SocialSignUpViewModel injectSocialSignUpViewModel(SocialSignUpViewModel instance) {
        SocialSignUpViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private ForgotPasswordViewModel injectForgotPasswordViewModel(ForgotPasswordViewModel instance) {
        ForgotPasswordViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
        ProfileViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Like Search_Activity, goes through BaseActivity's injector and receives only the
     * ServiceHelper.
     */
    private EditPandaPostProfileActivity injectEditPandaPostProfileActivity(EditPandaPostProfileActivity instance) {
        BaseActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private FCMRegistrationService injectFCMRegistrationService(FCMRegistrationService instance) {
        FCMRegistrationService_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private FriendViewModel injectFriendViewModel(FriendViewModel instance) {
        FriendViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private InviteViewModel injectInviteViewModel(InviteViewModel instance) {
        InviteViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private BudgetViewModel injectBudgetViewModel(BudgetViewModel instance) {
        BudgetViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Receives both objects, RestClient before ServiceHelper; the order of the two writes is
     * reversed from TabbarActivity.
     */
    private CollaboratingChatActivity injectCollaboratingChatActivity(CollaboratingChatActivity instance) {
        CollaboratingChatActivity_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        CollaboratingChatActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private CollaborateViewModel injectCollaborateViewModel(CollaborateViewModel instance) {
        CollaborateViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private DeviceUpdateActivity injectDeviceUpdateActivity(DeviceUpdateActivity instance) {
        DeviceUpdateActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Direct injection of a BaseActivity argument; the same injector call also serves
     * Search_Activity and EditPandaPostProfileActivity above.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivity_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private NearbyViewModel injectNearbyViewModel(NearbyViewModel instance) {
        NearbyViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private InviteFriendsViewModel injectInviteFriendsViewModel(InviteFriendsViewModel instance) {
        InviteFriendsViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Receives only the RestClient, like RestService, NewGroupCreation_A, Search_A,
     * PandaEventFragment and App.
     */
    private PandaGroupFilesFragment injectPandaGroupFilesFragment(PandaGroupFilesFragment instance) {
        PandaGroupFilesFragment_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    /**
     * Receives both the RestClient and the ServiceHelper.
     */
    private Chat_Info_F injectChat_Info_F(Chat_Info_F instance) {
        Chat_Info_F_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        Chat_Info_F_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private PandaEventFragment injectPandaEventFragment(PandaEventFragment instance) {
        PandaEventFragment_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    /**
     * The App receives the RestClient; if it is injected before any other RestClient target, this
     * call is the one that builds the Application, builder, Retrofit and client.
     */
    private App injectApp(App instance) {
        App_MembersInjector.injectMRestClient(instance, provideRestClientProvider.get());
        return instance;
    }

    private CollaborateChatViewModel injectCollaborateChatViewModel(CollaborateChatViewModel instance) {
        CollaborateChatViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private ContactsAdapter injectContactsAdapter(ContactsAdapter instance) {
        ContactsAdapter_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    private PandaPostViewModel injectPandaPostViewModel(PandaPostViewModel instance) {
        PandaPostViewModel_MembersInjector.injectMHelper(instance, provideServiceHelperProvider.get());
        return instance;
    }

    /**
     * Collects the two modules before building; both stay null until their setters run, and
     * build() decides how each null is treated.
     */
    public static final class Builder {
        private NetworkModule networkModule;

        private DaggerMainModule daggerMainModule;

        private Builder() {
        }

        /**
         * Example: builder().build() with no DaggerMainModule throws IllegalStateException with
         * the module class's canonical name plus " must be set";
         * builder().daggerMainModule(m).build() succeeds and creates a default NetworkModule.
         */
        public DaggerComponent build() {
            // DaggerMainModule has no fallback because this Builder has no way to make one itself.
            if (daggerMainModule == null) {
                throw new IllegalStateException(
                        DaggerMainModule.class.getCanonicalName() + " must be set");
            }
            // Only an unset NetworkModule is defaulted; one passed through networkModule() is
            // kept.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // The Builder passes itself in; initialize() reads its module fields, so changing the
            // Builder after build() does not affect this component.
            return new DaggerDaggerComponent(this);
        }

        /**
         * Rejects null at once through Preconditions.checkNotNull rather than at build(); calling
         * it again replaces the earlier module, and it returns this for chaining.
         */
        public DaggerDaggerComponent.Builder daggerMainModule(DaggerMainModule daggerMainModule) {
            this.daggerMainModule = Preconditions.checkNotNull(daggerMainModule);
            return this;
        }

        /**
         * Supplying a module here overrides the default NetworkModule that build() would otherwise
         * create; null is rejected at once.
         */
        public DaggerDaggerComponent.Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
