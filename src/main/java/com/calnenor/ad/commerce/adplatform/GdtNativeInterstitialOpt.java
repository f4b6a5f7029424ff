/*
 * Loads GDT native unified ads through its own out-loader and shows them in an AlertDialog built
 * from a custom layout. prepare limits the loader to AdType(62, 3), sets the out-loader timeout
 * and registers loadNativeAd, which requests one ad and reports either the first ad or an error
 * code. show2 renders the ad as an image or a video depending on its pattern type, binds the
 * clickable area, and forwards show, click and close events to the AdLoadPool. The dialog field is
 * shared by show2, the close button, the dismiss listener and destroy2.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenor.ad.res.AdDialogLayouts;
import com.calnenor.ad.res.AdViewIds;
import com.calnenor.ad.utils.AdLog;
import com.bumptech.glide.Glide;
import com.cs.bd.commerce.util.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeInterstitialOpt extends AdSourceConfig {
    private static final String TAG = GdtNativeInterstitialOpt.class.getSimpleName();
    /**
     * Declared before INSTANCE so that it is already set when the constructor runs during static
     * initialization; in the reverse order super would receive null.
     */
    private static final AdType adType = new AdType(62, 3);
    public static final GdtNativeInterstitialOpt INSTANCE = new GdtNativeInterstitialOpt();

    private GdtNativeInterstitialOpt() {
        super(TAG, adType);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{
                NativeUnifiedADData.class,
        };
    }

    @Override
    public boolean isAd(Object ad) {
        return ad instanceof NativeUnifiedADData;
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        super.prepare(result, loader);
        loader.setAdTypes(adType);
        loader.addFilterType(adType);
        loader.setOutLoaderTimeout(30000);
        // The lambda captures result, so loadNativeAd builds the SDK request from the result's
        // context instead of the context passed by the loader.
        loader.addOutAdLoader(adType, (context, listener, source) -> loadNativeAd(result, context, listener, source));
    }

    private void loadNativeAd(AdRequestResult result, Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        String adUnitId = source.getAdUnitId();
        LogUtils.d(TAG, "开始获取广告 : 广告ID " + adUnitId);
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(result.getContext(), adUnitId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                LogUtils.d(TAG, "获取广告 : onADLoaded");
                // Only the first returned ad is used; a null or empty list is reported as
                // exception code 0.
                if (ads != null && ads.size() > 0) {
                    NativeUnifiedADData adData = ads.get(0);
                    listener.onFinish(adData);
                } else {
                    listener.onException(0);
                    LogUtils.d(TAG, "获取广告 : onADLoaded，ads size ==0");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.d(TAG, "获取广告 : onNoAD,code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                // The SDK's error code is passed to the loader unchanged.
                listener.onException(adError.getErrorCode());
            }
        });
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        // Requests a single ad, which matches the onADLoaded branch that takes only element 0.
        mAdManager.loadData(1);
    }



    @Override
    public void show2(AdLoadPool requester, Activity activity, Context context, Object ad) {
        NativeUnifiedADData adData = (NativeUnifiedADData) ad;
        AdLog.debugWithTag(TAG,"show  getAdPatternType:"+adData.getAdPatternType());
        // Kept in a field so the close button and destroy2 can reach it; a second show2 overwrites
        // the reference to any earlier dialog.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        // The back key dismisses the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal reports a close and clears the field: the close button, the back
                // key, and the unsupported-pattern branch below. In that last case the close is
                // reported even though onAdShowed was never called.
                requester.onAdClosed(adData);
                dialog =null;
            }
        });
        // The custom layout is set after show(), once the AlertDialog has built its own content,
        // so this layout replaces that content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(AdDialogLayouts.dialog_ad_gdt_native);
        NativeAdContainer mContainer = window.findViewById(AdViewIds.coolmoney_video_ad_gdt_ad_container);
        TextView title = window.findViewById(AdViewIds.coolmoney_video_ad_tv_title);
        TextView desc = window.findViewById(AdViewIds.coolmoney_video_ad_tv_desc);
        ImageView close = window.findViewById(AdViewIds.coolmoney_video_ad_iv_close);
        ImageView adImageView = window.findViewById(AdViewIds.coolmoney_banner_ad_iv_image);
        MediaView adMediaView = window.findViewById(AdViewIds.coolmoney_video_ad);
        RelativeLayout relativeLayout = window.findViewById(AdViewIds.coolmoney_ad_root);
        // Pattern types 4 and 1 load the image with Glide, type 2 binds video to the MediaView,
        // and any other type dismisses the dialog and returns before any binding.
        if (adData.getAdPatternType() == 4 || adData.getAdPatternType() == 1) {
            // 图片广告
            Glide.with(activity).load(adData.getImgUrl()).into(adImageView);
        } else if (adData.getAdPatternType() == 2) {
            // 视频广告
            adData.bindMediaView(adMediaView, new VideoOption.Builder().build(), null);
        } else {
            dialog.dismiss();
            return;
        }
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(relativeLayout);
        // Only the root layout is registered as clickable, so taps on it are what the SDK counts
        // as clicks.
        adData.bindAdToView(activity, mContainer,null, clickableViews);
        title.setText(adData.getTitle());
        desc.setText(adData.getDesc());
        // Shown is reported as soon as the views are bound, not from onADExposed, which only logs.
        requester.onAdShowed(adData);

        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdLog.debugWithTag(TAG,"onADExposed");
            }

            @Override
            public void onADClicked() {
                AdLog.debugWithTag(TAG,"onADClicked");
                requester.onAdClicked(adData);

            }

            @Override
            public void onADError(AdError adError) {
                AdLog.debugWithTag(TAG,"adError:"+adError.getErrorCode()+",msg:"+adError.getErrorMsg());

            }

            @Override
            public void onADStatusChanged() {
                AdLog.debugWithTag(TAG,"onADStatusChanged");

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener may already have cleared the field, so the null check
                // avoids dismissing twice.
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }
    AlertDialog dialog;

    @Override
    public void destroy2(AdRequestResult result, Object ad) {
        super.destroy2(result, ad);
        // Only drops the reference; a dialog that is still open is not dismissed here.
        dialog =null;
    }
}
