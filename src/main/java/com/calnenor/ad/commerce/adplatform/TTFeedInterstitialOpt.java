/*
 * Shows a feed ad as an interstitial inside a dialog. prepare registers an ad slot config and an
 * out-loader for FILTER_TYPE, and loadOutAd fetches feed ads and delivers the first one to the
 * loader listener. bindAd stores the bound ad in the feedAd field. show2 builds the dialog, fills
 * it from that field and from the passed ad, and reports show, click and close to the AdLoadPool
 * it keeps in listener. Because show2 reads the field for the title, text, images and interaction,
 * bindAd must run before show2 for the same ad.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenor.ad.R;
import com.calnenor.ad.utils.AdLog;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdConfig;
import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;
import flow.frame.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TTFeedInterstitialOpt extends AdSourceConfig {

    private static final String TAG = TTFeedInterstitialOpt.class.getSimpleName();
    private static final AdType FILTER_TYPE = new AdType(64, 6);
    public static final TTFeedInterstitialOpt INSTANCE = new TTFeedInterstitialOpt();

    /**
     * Private, so INSTANCE is the only instance the shown code creates.
     */
    private TTFeedInterstitialOpt() {
        super(TAG, FILTER_TYPE);
    }
    @Override
    public boolean isAd(Object ad) {
        return ad instanceof TTFeedAd;
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTFeedAd.class};
    }

    @Override
    public void prepare(AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        super.prepare(requestResult, loader);
        // Slot for the loader's own TT config: 330 by 200 dp, converted to pixels, for both the
        // image and express sizes, in horizontal orientation. The out-loader builds a separate
        // slot in loadOutAd.
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAcceptedSize(DrawUtils.dip2px(330), DrawUtils.dip2px(200)) // 设置期望请求Express view尺寸
                .setExpressViewAcceptedSize(DrawUtils.dip2px(330), DrawUtils.dip2px(200))
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.HORIZONTAL)
                .build();
        loader.setTTAdCfg(new TTAdConfig(adSlot));
        loader.addFilterType(FILTER_TYPE);
        loader.addOutAdLoader(FILTER_TYPE, ((context, listener, source) -> {
            loadOutAd(requestResult, context, listener, source);
        }));
    }

    private void loadOutAd(AdRequestResult requestResult, Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        LogUtils.d(TAG, "loadOutAd: 调用了 outLoader" + requestResult.name + " source = " + source);
        // Built per request with the source's ad unit id and a 300 by 178 dp image size converted
        // to pixels. Unlike prepare's slot, it sets no express size or orientation.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(source.getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DrawUtils.dip2px(300), DrawUtils.dip2px(178))
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.d(TAG, "onError: 穿山甲伪全屏加载失败，code=" + i + " msg=" + s);
                listener.onException(i);

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad of the list is used; any others are dropped.
                TTFeedAd ttFeedAd = CollectionUtils.getFirst(list);
                if (ttFeedAd == null) {
                    // A null first element is routed through onError, so the listener gets
                    // onException(-1).
                    onError(-1, "获取到空的广告列表");
                    return;
                }
                LogUtils.i(TAG, "onSuccess: 穿山甲伪全屏加载成功 size:" + list.size());
                listener.onFinish(ttFeedAd);
            }
        });
    }

    @Override
    public void bindAd(AdRequestResult requestResult, AdInfo info) {
        super.bindAd(requestResult, info);
        // Kept for show2, which reads this field as well as its own argument; a later bind
        // replaces it.
        feedAd = (TTFeedAd) info.ad;
    }

    /**
     * Ad from the latest bindAd; show2 and the dismiss listener both use it.
     */
    TTFeedAd feedAd;
    /**
     * Dialog from the latest show2; the close button dismisses whatever this field holds.
     */
    AlertDialog dialog;
    /**
     * Pool from the latest show2; every interaction and the close are reported to it.
     */
    AdLoadPool listener;

    @Override
    public void show2(AdLoadPool pool, Activity activity, Context context, Object ad) {
        listener = pool;
        TTFeedAd feedAd = (TTFeedAd) ad;

        // The dialog is shown before its content is set, and the window gets the layout
        // afterwards. Back closes it; a touch outside does not.
        dialog = new AlertDialog.Builder(activity).create();
        // 设置是否可以返回
        dialog.setCancelable(true);
        // 设置点击空白区域的时候， 是否关闭弹框
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Every dismissal, whether by back, the close button or an unsupported image mode, reports
        // the bound ad as closed to the pool.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed(TTFeedInterstitialOpt.this.feedAd);
            }
        });

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ad_tt_native);

        RelativeLayout rlParent = window.findViewById(R.id.rl_parent);
        TextView tvTitle = window.findViewById(R.id.open_screen_tv_title);
        TextView tvDescription = window.findViewById(R.id.open_screen_tv_description);
        ImageView ivClose = window.findViewById(R.id.iv_close);

        ImageView ivImg = window.findViewById(R.id.open_screen_iv_img);

        // Image mode is read from the passed ad. The large-image branch loads the URL of the bound
        // ad's first image into ivImg with Glide, tied to the activity.
        if (feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) {

            TTImage image = CollectionUtils.getFirst(this.feedAd.getImageList());
            Glide.with(activity)
                    .load(image.getImageUrl())
                    .into(ivImg);

        } else if (feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
            // In video mode the SDK's view is added only when it exists and has no parent;
            // otherwise the container is shown empty and the image view stays visible.
            View view = feedAd.getAdView();

            FrameLayout frameLayout = window.findViewById(R.id.open_screen_video_container);
            frameLayout.setVisibility(View.VISIBLE);
            if (view != null && view.getParent() == null) {
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                ivImg.setVisibility(View.INVISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other image mode closes at once and so reports closed.
            dialog.dismiss();
            return;
        }

        // Reached only in large-image and video modes.
        tvTitle.setText(this.feedAd.getTitle());
        tvDescription.setText(this.feedAd.getDescription());


        // The whole parent layout is the single clickable view. Both a plain click and a creative
        // click report onAdClicked to the pool.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rlParent);
        this.feedAd.registerViewForInteraction(rlParent, clickViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                AdLog.debugWithTag(TAG, "onAdClicked");
                listener.onAdClicked(ttNativeAd);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                AdLog.debugWithTag(TAG, "onAdCreativeClick");
                listener.onAdClicked(ttNativeAd);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                AdLog.debugWithTag(TAG, "onAdShow");
                listener.onAdShowed(ttNativeAd);
            }
        });

        // Dismissing here triggers the dismiss listener, which reports the close.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLog.debugWithTag(TAG, "close onClick");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
