/*
 * Supplies a map from view model class names to providers, where each provider constructs its view
 * model only when asked. The constructor creates thirty SwitchingProvider objects, each holding
 * the shared AppComponent, this factory and a fixed index from 0 to 29. createViewModelMap keys
 * every provider by the fully qualified name of the class its index builds. A provider's get()
 * switches on that index and constructs a new view model from services obtained through the
 * component's providers. In most cases it then assigns the local storage service to a field. The
 * index, the switch case and the map key for each view model must stay in step.
 */
package app.ads;

import android.content.Context;

import app.base.BaseViewModel;

import com.google.common.collect.ImmutableMap;

import controller.sony.playstation.remote.app.AppViewModel;
import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel;
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel;
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel;
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel;
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel;
import controller.sony.playstation.remote.features.home.presentation.HomeViewModel;
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel;
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel;
import controller.sony.playstation.remote.features.login.presentation.LoginViewModel;
import controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel;
import controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel;
import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel;
import controller.sony.playstation.remote.features.register.presentation.RegisterViewModel;
import controller.sony.playstation.remote.features.setting.presentation.SettingViewModel;
import controller.sony.playstation.remote.features.setting.view.RegionViewModel;
import controller.sony.playstation.remote.features.store.presentation.StoreViewModel;
import controller.sony.playstation.remote.features.store.view.all.AllStoreViewModel;
import controller.sony.playstation.remote.features.store.view.discount.DiscountStoreViewModel;
import controller.sony.playstation.remote.features.store.view.home.HomeStoreViewModel;
import controller.sony.playstation.remote.features.storev2.game_detail.GameDetailViewModel;
import controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel;
import controller.sony.playstation.remote.features.storev2.home.view.collections.CollectionsStoreViewModel;
import controller.sony.playstation.remote.features.storev2.home.view.deals.DealsStoreViewModel;
import controller.sony.playstation.remote.features.storev2.home.view.latest.LatestStoreViewModel;
import controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel;
import controller.sony.playstation.remote.features.tvcast.presentation.TVCastViewModel;
import controller.sony.playstation.remote.features.volume.presentation.VolumeControllerViewModel;
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel;
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel;
import guards.ContextGuard;

/**
 * Every provider is created once in the constructor and reused by each later createViewModelMap
 * call. Adding a view model takes three matching edits: a field set in initialize with the next
 * unused index, a case with that index in SwitchingProvider.get, and a map entry whose key is the
 * class's fully qualified name.
 */
public final class ViewModelFactory extends ViewModelFactoryBase {

  /**
   * Shared by all providers; the switch reads it both directly and through each provider's factory
   * reference, and both paths reach this same object.
   */
  public final AppComponent singletonComponent;

  /**
   * Each provider field is assigned by initialize and read by createViewModelMap; the raw
   * SwitchingProvider type means the map values carry no element type.
   */
  public SwitchingProvider actionMediaViewModelProvider;

  public SwitchingProvider allStoreViewModelProvider;

  public SwitchingProvider appPremiumViewModelProvider;

  public SwitchingProvider appViewModelProvider;

  /**
   * Holds index 4, whose case builds CastAudioViewModel, and is stored in the map under that class
   * name.
   */
  public SwitchingProvider selraRioViewModelProvider;

  public SwitchingProvider collectionsStoreViewModelProvider;

  public SwitchingProvider controllerViewModelProvider;

  public SwitchingProvider dealsStoreViewModelProvider;

  public SwitchingProvider devicesViewModelProvider;

  public SwitchingProvider discountStoreViewModelProvider;

  public SwitchingProvider gameDetailViewModelProvider;

  public SwitchingProvider gameListViewModelProvider;

  public SwitchingProvider homeStoreViewModelProvider;

  public SwitchingProvider homeViewModelProvider;

  public SwitchingProvider imageLocalViewModelProvider;

  public SwitchingProvider latestStoreViewModelProvider;

  public SwitchingProvider layoutViewModelProvider;

  public SwitchingProvider limitAdViewModelProvider;

  public SwitchingProvider loginViewModelProvider;

  public SwitchingProvider mappingViewModelProvider;

  public SwitchingProvider productsViewModelProvider;

  public SwitchingProvider regionViewModelProvider;

  public SwitchingProvider registerViewModelProvider;

  public SwitchingProvider settingViewModelProvider;

  public SwitchingProvider storeViewModelProvider;

  public SwitchingProvider subscriptionViewModelProvider;

  public SwitchingProvider tvCastViewModelProvider;

  public SwitchingProvider televisionDevicesViewModelProvider;

  /**
   * Holds index 28, whose case builds CastVideoViewModel, and is stored in the map under that
   * class name.
   */
  public SwitchingProvider lanraVoViewModelProvider;

  public SwitchingProvider volumeControllerViewModelProvider;

  public ViewModelFactory(AppComponent singletonComponent,
      ViewModelComponentBuilder viewModelComponentBuilder) {
    this.singletonComponent = singletonComponent;
    // The component field is assigned first because initialize hands singletonComponent to every
    // provider; calling initialize earlier would give each provider a null component.
    initialize(viewModelComponentBuilder);
  }

  /**
   * Fills every provider field with a new SwitchingProvider carrying its own index. Nothing is
   * constructed beyond these small holders, so no service or view model is touched until a
   * provider's get() is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ViewModelComponentBuilder viewModelComponentBuilder) {
    // The number given to each provider must equal the case label in SwitchingProvider.get that
    // builds the view model this field is named for; a swapped number would make the map hand out
    // the wrong class under a correct key.
    this.actionMediaViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 0);
    this.allStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 1);
    this.appPremiumViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 2);
    this.appViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 3);
    this.selraRioViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 4);
    this.collectionsStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 5);
    this.controllerViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 6);
    this.dealsStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 7);
    this.devicesViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 8);
    this.discountStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 9);
    this.gameDetailViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 10);
    this.gameListViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 11);
    this.homeStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 12);
    this.homeViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 13);
    this.imageLocalViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 14);
    this.latestStoreViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 15);
    this.layoutViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 16);
    this.limitAdViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 17);
    this.loginViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 18);
    this.mappingViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 19);
    this.productsViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 20);
    this.regionViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 21);
    this.registerViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 22);
    this.settingViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 23);
    this.storeViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 24);
    this.subscriptionViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 25);
    this.tvCastViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 26);
    this.televisionDevicesViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 27);
    this.lanraVoViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 28);
    this.volumeControllerViewModelProvider = new SwitchingProvider<>(singletonComponent, this, 29);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final ImmutableMap createViewModelMap() {
    checks.Checks.checkNonNegative(30, "expectedSize");
    // Thirty matches the number of put calls below; the figure only presizes the builder, so a
    // mismatch costs resizing, not correctness.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(30);
    builder.put("controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel", actionMediaViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.store.view.all.AllStoreViewModel", allStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.global.premium.AppPremiumViewModel", appPremiumViewModelProvider);
    builder.put("controller.sony.playstation.remote.app.AppViewModel", appViewModelProvider);
    // The cast audio key maps to selraRioViewModelProvider, which holds index 4.
    builder.put("controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel", selraRioViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.storev2.home.view.collections.CollectionsStoreViewModel", collectionsStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel", controllerViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.storev2.home.view.deals.DealsStoreViewModel", dealsStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel", devicesViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.store.view.discount.DiscountStoreViewModel", discountStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.storev2.game_detail.GameDetailViewModel", gameDetailViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel", gameListViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.store.view.home.HomeStoreViewModel", homeStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.home.presentation.HomeViewModel", homeViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel", imageLocalViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.storev2.home.view.latest.LatestStoreViewModel", latestStoreViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel", layoutViewModelProvider);
    builder.put("controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel", limitAdViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.login.presentation.LoginViewModel", loginViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel", mappingViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.products.presentation.ProductsViewModel", productsViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.setting.view.RegionViewModel", regionViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.register.presentation.RegisterViewModel", registerViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.setting.presentation.SettingViewModel", settingViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.store.presentation.StoreViewModel", storeViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel", subscriptionViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.tvcast.presentation.TVCastViewModel", tvCastViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel", televisionDevicesViewModelProvider);
    // The cast video key maps to lanraVoViewModelProvider, which holds index 28.
    builder.put("controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel", lanraVoViewModelProvider);
    builder.put("controller.sony.playstation.remote.features.volume.presentation.VolumeControllerViewModel", volumeControllerViewModelProvider);
    // buildOrThrow throws IllegalArgumentException when two puts share a key, so a copied entry
    // with an unchanged class name fails here instead of silently replacing the earlier one.
    return builder.buildOrThrow();
  }

  /**
   * A single provider class serves all thirty view models: the index fixed at construction selects
   * the case in get(), so creating a provider is cheap and all real work is deferred until get()
   * runs. Each provider keeps its factory and component reachable for as long as the provider
   * itself is held.
   */
  public static final class SwitchingProvider<T> implements providers.InstanceProvider<T> {
    /**
     * The component whose providers supply constructor arguments in get().
     */
    public final AppComponent singletonComponent;

    /**
     * Holds the ViewModelFactory that created this provider; get() reads its singletonComponent,
     * which is the same object as the field above when built by initialize.
     */
    public final ViewModelFactory viewModelComponent;

    /**
     * Selects the case in get(); values 0 to 29 are valid, and any other value is accepted by the
     * constructor but fails when get() runs.
     */
    public final int index;

    public SwitchingProvider(AppComponent singletonComponent, ViewModelFactory viewModelComponent,
        int index) {
      this.singletonComponent = singletonComponent;
      this.viewModelComponent = viewModelComponent;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      switch (index) {
        case 0: // controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel
          {
            // Constructor dependencies are fetched from the component's providers at call time;
            // for example, index 0 calls storeApiProvider.get() for the constructor argument and
            // then localStorageProvider.get() for the inherited BaseViewModel field. Every case
            // except 2, 18 and 21 sets that field after construction.
            BaseViewModel i = new ActionMediaViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 1: // controller.sony.playstation.remote.features.store.view.all.AllStoreViewModel
          {
            // View models with no constructor arguments, as in cases 1, 8, 9, 12, 13, 17, 19, 20,
            // 22, 23 and 24, get their only injected dependency through the field.
            BaseViewModel i = new AllStoreViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 2: // controller.sony.playstation.remote.global.premium.AppPremiumViewModel
          {
            // Returned straight from the constructor with no field assignment, so this view model
            // receives only the storekit manager.
            return (T) new AppPremiumViewModel(singletonComponent.storekitManagerProvider.get());
          }

        case 3: // controller.sony.playstation.remote.app.AppViewModel
          {
            // Receives local storage twice, through the constructor and again through the
            // inherited field, plus the storekit manager.
            BaseViewModel i = new AppViewModel(singletonComponent.localStorageProvider.get(), singletonComponent.storekitManagerProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 4: // controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel
          {
            // Reached through selraRioViewModelProvider; like cases 0, 14 and 26 to 29 it takes
            // the store API provider's result.
            BaseViewModel i = new CastAudioViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 5: // controller.sony.playstation.remote.features.storev2.home.view.collections.CollectionsStoreViewModel
          {
            // Cases 5, 7, 10, 11 and 15 take the store repository in place of the store API.
            BaseViewModel i = new CollectionsStoreViewModel(singletonComponent.storeRepositoryProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 6: // controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
          {
            // Reads the context stored in the component's module and passes it to
            // ContextGuard.requireNonNull before construction; case 16 repeats these steps for
            // LayoutViewModel.
            Context context = singletonComponent.module.context;
            ContextGuard.requireNonNull(context);
            BaseViewModel i = new ControllerViewModel(context);
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 7: // controller.sony.playstation.remote.features.storev2.home.view.deals.DealsStoreViewModel
          {
            BaseViewModel i = new DealsStoreViewModel(singletonComponent.storeRepositoryProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 8: // controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
          {
            // DevicesViewModel takes nothing in its constructor, unlike TelevisionDevicesViewModel
            // in case 27, which takes both the store API and local storage.
            BaseViewModel i = new DevicesViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 9: // controller.sony.playstation.remote.features.store.view.discount.DiscountStoreViewModel
          {
            BaseViewModel i = new DiscountStoreViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 10: // controller.sony.playstation.remote.features.storev2.game_detail.GameDetailViewModel
          {
            BaseViewModel i = new GameDetailViewModel(singletonComponent.storeRepositoryProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 11: // controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel
          {
            BaseViewModel i = new GameListViewModel(singletonComponent.storeRepositoryProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 12: // controller.sony.playstation.remote.features.store.view.home.HomeStoreViewModel
          {
            BaseViewModel i = new HomeStoreViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 13: // controller.sony.playstation.remote.features.home.presentation.HomeViewModel
          {
            BaseViewModel i = new HomeViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 14: // controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel
          {
            BaseViewModel i = new ImageLocalViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 15: // controller.sony.playstation.remote.features.storev2.home.view.latest.LatestStoreViewModel
          {
            BaseViewModel i = new LatestStoreViewModel(singletonComponent.storeRepositoryProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 16: // controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
          {
            // Same context lookup and check as case 6.
            Context context = singletonComponent.module.context;
            ContextGuard.requireNonNull(context);
            BaseViewModel i = new LayoutViewModel(context);
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 17: // controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
          {
            BaseViewModel i = new LimitAdViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 18: // controller.sony.playstation.remote.features.login.presentation.LoginViewModel
          {
            // Declared as LoginViewModel instead of BaseViewModel because local storage goes into
            // its repository field, not into sharedPreferenceService.
            LoginViewModel i = new LoginViewModel();
            i.repository = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 19: // controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel
          {
            BaseViewModel i = new MappingViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 20: // controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
          {
            BaseViewModel i = new ProductsViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 21: // controller.sony.playstation.remote.features.setting.view.RegionViewModel
          {
            // Local storage goes into the selectedRegion field here, so this case also skips
            // sharedPreferenceService.
            RegionViewModel i = new RegionViewModel();
            i.selectedRegion = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 22: // controller.sony.playstation.remote.features.register.presentation.RegisterViewModel
          {
            BaseViewModel i = new RegisterViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 23: // controller.sony.playstation.remote.features.setting.presentation.SettingViewModel
          {
            BaseViewModel i = new SettingViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 24: // controller.sony.playstation.remote.features.store.presentation.StoreViewModel
          {
            BaseViewModel i = new StoreViewModel();
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 25: // controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel
          {
            // Like cases 2 and 3, this case draws on the storekit manager provider.
            BaseViewModel i = new SubscriptionViewModel(singletonComponent.storekitManagerProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 26: // controller.sony.playstation.remote.features.tvcast.presentation.TVCastViewModel
          {
            BaseViewModel i = new TVCastViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 27: // controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
          {
            // Takes both the store API and local storage in its constructor, then gets local
            // storage once more through the field.
            BaseViewModel i = new TelevisionDevicesViewModel(singletonComponent.storeApiProvider.get(), singletonComponent.localStorageProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 28: // controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
          {
            // Reached through lanraVoViewModelProvider, which is keyed under the
            // CastVideoViewModel class name.
            BaseViewModel i = new CastVideoViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        case 29: // controller.sony.playstation.remote.features.volume.presentation.VolumeControllerViewModel
          {
            // Highest valid index; a new view model needs case 30 here, index 30 in initialize,
            // and a thirty-first map entry with the expected size raised to match.
            BaseViewModel i = new VolumeControllerViewModel(singletonComponent.storeApiProvider.get());
            i.sharedPreferenceService = viewModelComponent.singletonComponent.localStorageProvider.get();
            return (T) i;
          }

        // Reached only for an index outside 0 to 29; the AssertionError message is the offending
        // index.
        default: throw new AssertionError(index);
      }
    }
  }
}
