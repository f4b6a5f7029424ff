/*
 * Full-screen page that lists feature guides, each with an unlock button. Closing the page asks
 * for confirmation until every listed guide is unlocked. initData turns the launch extras into an
 * ordered list of guide types, and initViews inflates one item per type and pulses the first
 * item's button. A button tap forwards that item's type to the presenter created by newPresenter.
 * The presenter calls back onGuideUnlocked, which restyles the item and counts it. handleBack
 * compares that count with the list size, then either finishes with the caller's transition or
 * shows a custom Snackbar.
 */
package com.hd.wallpaper.backgrounds.guild.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ImageAnimUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;

public class FullUnlockGuildActivity extends CommonActivity implements GuildHostView {

    /**
     * Transition resources read from the launch extras and applied in exitActivity. Both stay 0
     * when start was called without animation.
     */
    private int enterAnim = 0;
    private int exitAnim = 0;

    /**
     * Anchor view for the confirmation Snackbar.
     */
    private View rootView;
    private Snackbar snackbar;

    /**
     * 保存需要展示的所有引导类型
     */
    private ArrayList<Integer> guildTypes;
    /**
     * 保存已解锁的引导类型
     */
    private ArrayList<Integer> unlockedTypes;
    private LinearLayout itemContainer;
    /**
     * Pulse animation on the first item's button. stopAnimation cancels it on destroy or when that
     * item is unlocked.
     */
    private ValueAnimator animator;

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_unlock;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        enterAnim = intent.getIntExtra("anim_enter", 0);
        exitAnim = intent.getIntExtra("anim_exit", 0);

        guildTypes = new ArrayList<>();
        unlockedTypes = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();
        types.add(3);
        types.add(2);
        types.add(1);
        types.add(5);
        // 指定的首个类型放到最前
        String key = "full_unlock_first_item";
        int firstType = intent.getIntExtra(key, -1);
        // Example: firstShow 1 turns [3, 2, 1, 5] into [1, 3, 2, 5]. A value outside the list,
        // such as the default -1, keeps the original order.
        if (types.contains(firstType)) {
            types.remove((Integer) firstType);
            types.add(0, firstType);
        }
        // 转换为对应的引导类型列表
        for (Integer type : types) {
            // Maps each launch type to a guide type: 3 to 3, 2 to 1, 1 to 2 and 5 to 4. So [1, 3,
            // 2, 5] becomes [2, 3, 1, 4], and without a first item the list is [3, 1, 2, 4].
            switch (type) {
                case 3:
                    guildTypes.add(3);
                    break;
                case 2:
                    guildTypes.add(1);
                    break;
                case 1:
                    guildTypes.add(2);
                    break;
                case 5:
                    guildTypes.add(4);
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
        rootView = findViewById(R.id.root_view);
        itemContainer = findViewById(android.support.design.R.id.container);

        // 记录首个子项, 用于播放动画
        View firstItem = null;
        // Adds one item per guide type, in list order, so the page shows exactly the types that
        // initData produced.
        for (Integer type : guildTypes) {
            View child = createItemView(type);
            if (firstItem == null) {
                firstItem = child;
            }
            itemContainer.addView(child, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        if (firstItem != null) {
            View config = firstItem.findViewById(R.id.ll_config);
            if (null != config) {
                startAnimation(config);
            }
        }
    }

    /**
     * The close icon goes through the same confirmation logic as the back key.
     */
    private void onCloseClicked(View v) {
        handleBack();
        EventReporter.reportNamedEvent("videoadgift_close_a000");
    }
    public void initLayout() {

    }

    public GuildSelectListener newPresenter() {
        FullUnlockGuildPresenter presenter = new FullUnlockGuildPresenter(this);
        return presenter;
    }

    /**
     * firstShow is a launch type (3, 2, 1 or 5) that initData moves to the front. The slide
     * transitions apply only when animate is true and context is an Activity. Otherwise no
     * transition extras are set, so exitActivity later passes 0 for both.
     */
    public static void start(Context context, int firstShow, boolean animate) {
        Intent intent = new Intent();
        intent.setClass(context, FullUnlockGuildActivity.class);
        String key = "full_unlock_first_item";
        intent.putExtra(key, firstShow);

        if (animate && context instanceof Activity) {
            intent.putExtra("anim_enter", R.anim.acitvity_slide_stay);
            intent.putExtra("anim_exit", R.anim.acitvity_slide_out_bottom);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.acitvity_slide_in_bottom,
                    R.anim.acitvity_slide_stay);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Called by the presenter after the ad for a guide closes.
     */
    @Override
    public void onGuideUnlocked(int guildType) {
        // 防止非法 guild type
        if (!guildTypes.contains(guildType)) return;

        // isAllUnlocked compares only the sizes of the two lists, and each call that passes the
        // type check adds one entry here.
        unlockedTypes.add(guildType);
        int index = guildTypes.indexOf(guildType);
        View item = itemContainer.getChildAt(index + 1);
        if (null == item) return;
        View config = item.findViewById(R.id.ll_config);
        if (null != config) {
            config.setBackgroundResource(R.drawable.bg_btn_full_unlocked);
            // Removing the listener stops further taps on this item from requesting another ad.
            config.setOnClickListener(null);

        }
        TextView tvConfig = item.findViewById(R.id.tv_config);
        if (null != tvConfig) {
            tvConfig.setText(R.string.have_been_unlock);

            tvConfig.setTextColor(Color.WHITE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvConfig.getLayoutParams();
            // The icon beside the text is hidden below, so the text no longer keeps its start
            // margin.
            layoutParams.setMarginStart(0);
            tvConfig.setLayoutParams(layoutParams);
        }
        View ic_config = item.findViewById(R.id.ic_config);
        if (null != ic_config) {
            ic_config.setVisibility(View.GONE);
        }
        // Only the first item's button was pulsing, so unlocking that item stops the animation.
        if (index == 0) {
            stopAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pulse so the animator does not outlive the page.
        stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it asks for confirmation unless every listed type is
        // unlocked.
        handleBack();
    }

    /**
     * 创建子项布局模板
     */
    private View createItemView(int type) {
        // 加载布局模板
        View view = LayoutInflater.from(this)
                .inflate(R.layout.item_full_unlock_guild, null);
        ImageView ivBackground = view.findViewById(R.id.iv_bg);
        ImageView ivForeground = view.findViewById(R.id.iv_fg);
        View config = view.findViewById(R.id.ll_config);
        TextView tvConfig = view.findViewById(R.id.tv_config);
        View ivConfig = view.findViewById(R.id.ic_config);

        TextView tvFunction = view.findViewById(R.id.tv_function);
        View icFunction = view.findViewById(R.id.ic_function);

        config.setOnClickListener(itemClickListener);
        // itemClickListener sends this tag to the presenter. Each guide type from 1 to 4 then gets
        // its own artwork, button colour and label; any other type keeps the layout defaults.
        config.setTag(type);

        // 不同引导类型不同图样
        switch (type) {
            case 1:
                ivBackground.setImageResource(
                        R.mipmap.bg_full_unlock_old);
                ivForeground.setImageResource(
                        R.mipmap.ic_full_unlock_old);

                tvConfig.setTextColor(Color.parseColor("#8D6E63"));
                ivConfig.setBackgroundResource(R.mipmap.ic_full_unlock_old_btn);

                tvFunction.setText(R.string.function_old);
                icFunction.setBackgroundResource(R.mipmap.ic_old_small);
                break;
            case 3:
                ivBackground.setImageResource(
                        R.mipmap.bg_full_unlock_figure);
                ivForeground.setImageResource(
                        R.mipmap.ic_full_unlock_figure);

                tvConfig.setTextColor(Color.parseColor("#5C6BC0"));
                ivConfig.setBackgroundResource(R.mipmap.ic_full_unlock_figure_btn);

                tvFunction.setText(R.string.figure_module);
                icFunction.setBackgroundResource(R.mipmap.ic_figure_small);
                break;
            case 2:
                ivBackground.setImageResource(
                        R.mipmap.bg_full_unlock_filter);
                ivForeground.setImageResource(
                        R.mipmap.ic_full_unlock_filter);

                tvConfig.setTextColor(Color.parseColor("#26A69A"));
                ivConfig.setBackgroundResource(R.mipmap.ic_full_unlock_filter_btn);

                tvFunction.setText(R.string.function_filter);
                icFunction.setBackgroundResource(R.mipmap.ic_filter_small);
                break;
            case 4:
                ivBackground.setImageResource(
                        R.mipmap.bg_full_unlock_wallpaper);
                ivForeground.setImageResource(
                        R.mipmap.ic_full_unlock_wallpaper);

                tvConfig.setTextColor(Color.parseColor("#EF6C00"));
                ivConfig.setBackgroundResource(R.mipmap.ic_full_unlock_wallpaper_btn);

                tvFunction.setText(R.string.function_wallpaper);
                icFunction.setBackgroundResource(R.mipmap.ic_wallpaper_small);
                break;
        }
        return view;
    }

    private View.OnClickListener itemClickListener = v -> {
        Object tag = v.getTag();
        // Ignores tags that are not Integer, and taps that arrive before the presenter exists.
        if (tag instanceof Integer && presenter != null) {
            int type = (int) tag;
            ((GuildSelectListener) presenter).onGuideSelected(type);
        }
    };

    private void startAnimation(View view) {
        stopAnimation();
        // Cancels any earlier animator first, so only one pulse runs and stopAnimation can still
        // reach it.
        animator = ImageAnimUtils.pulseViews(1.2f, new View[]{view});
    }

    private void stopAnimation() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
    }

    private boolean isAllUnlocked() {
        // Example: four listed types with four recorded unlocks returns true; with three it
        // returns false.
        return guildTypes.size() == unlockedTypes.size();
    }

    private void showCloseSnackbar() {
        // 初始显示
        if (snackbar == null) {
            // Built once, with empty text. Its default content is then replaced by the custom
            // layout, whose two buttons confirm or cancel the exit.
            snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
            View snackView = LayoutInflater.from(this).
                    inflate(R.layout.snackbar_full_unlock, null);
            snackView.findViewById(R.id.tv_config).setOnClickListener(v -> onSnackbarConfirmed(v));
            snackView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onSnackbarCancelled(v));
            FrameLayout layout = (FrameLayout) snackbar.getView();
            layout.setPadding(0, 0, 0, 0);
            layout.removeAllViews();
            layout.addView(snackView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // 防止短时间启动多次
        if (!snackbar.isShownOrQueued()) {
            snackbar.show();
            EventReporter.reportNamedEvent("videoadgift_closepopup_f000");
        }
    }

    private void onSnackbarConfirmed(View v) {
        exitActivity();
        EventReporter.reportNamedEvent("videoadgift_closepopup_sure");
    }

    private void onSnackbarCancelled(View v) {
        snackbar.dismiss();
        EventReporter.reportNamedEvent("videoadgift_closepopup_cancel");
    }

    private void handleBack() {
        // Example: with all four types unlocked the page finishes at once; with three unlocked,
        // the confirmation Snackbar appears instead.
        if (isAllUnlocked()) {
            exitActivity();
        } else {
            showCloseSnackbar();
        }
    }

    private void exitActivity() {
        finish();
        // Applies the transition passed at launch; after a plain start both values are 0.
        overridePendingTransition(enterAnim, exitAnim);
    }
}
