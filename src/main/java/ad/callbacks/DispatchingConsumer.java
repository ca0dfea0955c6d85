/*
 * Lets one Consumer class stand in for many small callbacks across the ad, video and rich-media
 * code. The constructor fixes a target object and an integer mode, and each accept call runs the
 * action that mode selects on that target and the incoming event. Modes 0 through 28 each have
 * their own branch, and any other value reaches the default branch. Every branch casts target and
 * event to the types it needs, so a mismatched pair fails with ClassCastException on the first
 * accept, not at construction.
 */
package ad.callbacks;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.PostedUiAndUploadTasks;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.d_2;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import app.ads.nativead.NativeAdLifecycleObserver;

import browser.BrowserComponents;

import richmedia.RichMediaContext;

/**
 * A single consumer that runs one of several actions on its target, chosen by mode.
 */
public final class DispatchingConsumer implements Consumer {

    /**
     * Picks the branch in accept and never changes; a value outside 0–28 behaves as the default
     * browser branch.
     */
    public final int mode;
    /**
     * Object the chosen action works on; its required type depends on mode, for example a
     * VastTree.Builder for mode 9 or a RichMediaContext for mode 21.
     */
    public final Object target;

    public DispatchingConsumer(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        // Cases match by value, so case 0 placed after default is still reached for mode 0;
        // default only catches values with no case of their own.
        switch (mode) {
            case 1:
                // Modes 1, 2, 11, 12, 13–20, 22, 24–26 and 28 do no work here and only pass the
                // target and event to a static helper on the named class.
                SmaatoSdkViewModel.b((SmaatoSdkViewModel) target, (String) event);
                break;
            case 2:
                DiOMLayer.a((DiRegistry)target, (ViewabilityPlugin)event);
                break;
            case 3:
                ((EventListener)event).onAdFailedToLoad((InterstitialRequestError)target);
                break;
            case 4:
                d_2 dialogOwner = (d_2) target;
                Dialog dialog = (Dialog)event;

                dialog.dismiss();
                dialogOwner.a = null;
                break;
            case 5:
                ((RichMediaAdContentView.Callback) target).onUseCustomClose((Boolean)event);
                break;
            case 6:
                ((CompanionAds.Builder)target).setRequired((CompanionAds.Required)event);
                break;
            case 7:
                ((Extension.Builder)target).setType((String)event);
                break;
            case 8:
                ((IconClicks.Builder)target).setIconClickThrough((String)event);
                break;
            case 9:
                ((VastTree.Builder)target).setVersion((String)event);
                break;
            case 10:
                ((ViewableImpression.Builder)target).setId((String)event);
                break;
            case 11:
                SystemMediaPlayer.d((SystemMediaPlayer)target, (VideoPlayer.OnVolumeChangeListener)event);
                break;
            case 12:
                CoreModuleInterface.w((CoreModuleInterface)target, (DiRegistry)event);
                break;
            case 13:
                // Modes 13 to 19 pair an MRAID value held as the target with the callback arriving
                // as the event, each kind of value going to its own MraidInteractor helper.
                MraidInteractor.b((MraidAppOrientation)target, (MraidInteractor.Callback) event);
                break;
            case 14:
                MraidInteractor.x((PlacementType)target, (MraidInteractor.Callback)event);
                break;
            case 15:
                MraidInteractor.u((MraidAudioVolumeLevel)target, (MraidInteractor.Callback)event);
                break;
            case 16:
                MraidInteractor.q((MraidExposureProperties) target, (MraidInteractor.Callback) event);
                break;
            case 17:
                MraidInteractor.j((MraidOrientationProperties)target, (MraidInteractor.Callback)event);
                break;
            case 18:
                MraidInteractor.n((MraidLocationProperties)target, (MraidInteractor.Callback)event);
                break;
            case 19:
                MraidInteractor.y((MraidStateMachineFactory.State) target, (MraidInteractor.Callback) event);
                break;
            case 20:
                MraidPresenterImpl.g((Whatever)target, (Consumer)event);
                break;
            case 21:
                // The context comes from the content view delivered as the event, while the
                // orientation manager is reached through the target's owner.
                Context context = ((RichMediaAdContentView)event).getContext();
                RichMediaContext richMediaContext = ((RichMediaContext)target);

                richMediaContext.owner.orientationManager.restoreOriginalOrientation(context);
                break;
            case 22:
                VastElementView.d((VastElementView)target, (VastElementPresenter)event);
                break;
            case 23:
                ((AnimationHelper)target).showWithAnim((VastElementView)event);
                break;
            case 24:
                InterstitialModuleInterface.b((InterstitialModuleInterface)target, (DiRegistry)event);
                break;
            case 25:
                BannerModuleInterface.b((BannerModuleInterface)target, (DiRegistry)event);
                break;
            case 26:
                NativeModuleInterface.b((NativeModuleInterface)target, (DiRegistry)event);
                break;
            case 27:
                NativeAdLifecycleObserver observer = (NativeAdLifecycleObserver) target;
                NativeAdRenderer nativeAdRenderer = (NativeAdRenderer) event;

                // The view model's renderer reference is cleared before the renderer is told to
                // destroy its view.
                observer.viewModel.nativeAdRendererRef.clear();
                nativeAdRenderer.onDestroyView();
                break;
            case 28:
                RewardedAdsModuleInterface.c((RewardedAdsModuleInterface)target, (DiRegistry)event);
                break;
            default:
                // Any mode without its own case, negative values included, lands here and treats
                // the target as the browser activity.
                SmaatoSdkBrowserActivity.h((SmaatoSdkBrowserActivity)target, (BrowserComponents)event);
                break;
            case 0:
                // Runs the posted command and then calls schedule on the holder's
                // RepeatableActionScheduler, so each run is followed by a new scheduling; if the
                // command throws, schedule is not reached.
                Runnable command = (Runnable)event;
                PostedUiAndUploadTasks actionHolder = (PostedUiAndUploadTasks) target;

                command.run();
                ((RepeatableActionScheduler)actionHolder.target).schedule();
        }
    }
}
