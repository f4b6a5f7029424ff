/*
 * Shows a full-screen transparent dialog that cuts a hole over one on-screen control tagged with
 * the requested guide type and animates a tap hint there. onCreate reads the type, the margin rect
 * and the focus point from the arguments, and onAttach keeps a weak reference to the host
 * activity. After the mask's first layout in onResume, a delayed runnable walks the activity's
 * decor view for tagged views and picks the one whose tag matches. It converts that view's screen
 * position into mask coordinates and hands it to ClickGuildView. A click on the mask stores its
 * result in maskClicked and dismisses the dialog.
 */
package com.hd.wallpaper.backgrounds.guild.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.widget.ClickGuildView;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.util.ImageAnimUtils;
import com.torvetec.module.framework.d.DimenUtils;
import com.qb.quwanptu.camera.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 蒙板 Dialog 用于对支持蒙板引导的 Item 进行镂空显示
 */
public class GuildMaskDialog extends DialogHandle
{
    /** 蒙板点击回调的结果 */
    public boolean maskClicked = false;

    /** 引导类型 */
    public int mGuildType = -1;

    /** 蒙板显示的 View */
    private ClickGuildView mGuildView;

    /** 蒙板镂空显示的扩展区域 */
    private Rect mMarginRect;

    /** 引导动画的聚焦点 */
    private Point mAnimatePoint;

    /**
     * Weak, so the dialog does not hold the host activity alive. It is set only when the attached
     * context is a FragmentActivity; otherwise locateTargetViews falls back to getActivity().
     */
    private WeakReference<Activity> mActivityRef;


    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Without arguments mGuildType stays -1, and showGuideForType returns early for it without
        // drawing a hole. mMarginRect and mAnimatePoint then stay null and are passed on as such.
        Bundle arguments = getArguments();
        if ( arguments != null )
        {
            mGuildType = arguments.getInt("GuildType");
            mMarginRect = arguments.getParcelable("MarginRect");
            mAnimatePoint = arguments.getParcelable("AnimatePoint");
        }
    }


    @Override
    public void onAttach ( Context context )
    {
        super.onAttach(context);

        if ( context instanceof FragmentActivity )
        {
            mActivityRef = new WeakReference<>((Activity)context);
        }
    }


    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The mask view is built in code, fills its parent and is the dialog's only content.
        mGuildView = new ClickGuildView(inflater.getContext());
        mGuildView.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );

        // ClickGuildView reports whether the tap counted. The value is stored before dismissing,
        // so it is already set once the dialog has closed.
        mGuildView.setOnClickMaskListener( ( clicked ) -> onMaskClick( clicked ) );
        return mGuildView;
    }


    private void onMaskClick ( boolean clicked )
    {
        maskClicked = clicked;
        dismissDialog();
    }


    @Override
    public void onStart ()
    {
        super.onStart();

        // These window changes apply only when the fragment is shown as a dialog. Zero dim and a
        // transparent background let the host screen show through the cut-out, and zero decor
        // padding keeps mask coordinates aligned with the window edges.
        if ( getShowsDialog())
        {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();

            if ( window != null )
            {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0;
                window.setAttributes(params);

                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setPadding(0, 0, 0, 0);
            }

            // Outside taps do not cancel, so a tap on the mask goes to ClickGuildView's listener
            // instead.
            dialog.setCanceledOnTouchOutside(false);
        }
    }


    @Override
    public void onResume ()
    {
        super.onResume();

        // The target lookup waits for the mask's first layout, because the mask's screen position
        // is subtracted later. The listener removes itself, so each resume triggers one lookup.
        mGuildView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout ()
            {
                mGuildView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                locateTargetViews();
            }
        } );
    }


    private void locateTargetViews ()
    {
        // First attempt runs 300 ms after layout. While no activity is reachable it retries up to
        // 3 more times at 200 ms intervals, about 900 ms in all, then logs an error and gives up
        // without dismissing.
        Runnable getRunnable = new Runnable()
        {
            // The counter lives in the runnable, so each locateTargetViews call gets a fresh
            // budget of three retries.
            private int mTimeoutCounter = 3;

            @Override
            public void run ()
            {
                Activity activity = ( mActivityRef != null ) ? mActivityRef.get() : null;

                if ( activity == null )
                {
                    activity = getActivity();
                }

                if ( activity == null )
                {
                    if ( mTimeoutCounter > 0 )
                    {
                        --mTimeoutCounter;
                        mGuildView.postDelayed(this, 200);
                    }
                    else
                    {
                        AdLog.errorWithTag("Guild", " 点击引导 : 无法获取引导对应的窗口");
                    }

                    return;
                }

                // Collects tagged views from the whole activity window, depth-first in child
                // order.
                ArrayList<View> guideViews = new ArrayList<>();

                Window window = activity.getWindow();

                if ( window != null )
                {
                    collectGuideViews( (ViewGroup)window.getDecorView(), guideViews );
                }

                // If no tagged view exists at all, the mask closes at once instead of showing with
                // no hole.
                if ( guideViews.isEmpty() )
                {
                    AdLog.errorWithTag("Guild", " 点击引导 : 无法查找到对应控件在屏幕上的位置");
                    dismissDialog();
                }
                else
                {
                    showGuideForType( guideViews );
                }
            }
        };

        mGuildView.postDelayed( getRunnable, 300 );
    }


    private void showGuideForType ( ArrayList<View> guideViews )
    {
        int tipsRes;

        // Types 1 to 8 each map to a tip string. Any other value returns here without tips, hole
        // or dismissal.
        switch ( mGuildType )
        {
        case 1:
            tipsRes = R.string.tips_function_old;
            break ;

        case 2:
            tipsRes = R.string.tips_function_filter;
            break ;

        case 3:
            tipsRes = R.string.tips_function_figure;
            break ;

        case 4:
            tipsRes = R.string.tips_function_wallpaper;
            break ;

        case 5:
            tipsRes = R.string.tips_function_child;
            break ;

        case 6:
            tipsRes = R.string.tips_function_small_video;
            break ;

        case 7:
            tipsRes = R.string.tips_function_hair_change;
            break ;

        case 8:
            tipsRes = R.string.tips_function_gender_change;
            break ;

        default:
            return ;
        }

        View targetView = null;

        // The first tagged view in traversal order whose tag equals mGuildType wins; later
        // duplicates are ignored.
        for ( View guideView: guideViews )
        {
            int guildType = (int)guideView.getTag(R.id.id_click_guild);

            if ( guildType == mGuildType )
            {
                targetView = guideView;
                break ;
            }
        }

        if ( targetView == null )
        {
            AdLog.errorWithTag("Guild", " 点击引导 : 无法在控件列表中找到目标控件");
            dismissDialog();
            return ;
        }

        AdLog.infoWithTag("Guild", " 点击引导 : 成功找到目标控件");
        mGuildView.setMaskTips( mGuildView.getResources().getString(tipsRes) );

        // Converts screen coordinates into the mask view's own coordinates. A target at screen
        // (100, 500) with the mask at (0, 72) gives a hole origin of (100, 428).
        Point maskOrigin = new Point();
        int[] viewOrigin = new int[2];

        targetView.getLocationOnScreen(viewOrigin);
        maskOrigin.x = viewOrigin[0];
        maskOrigin.y = viewOrigin[1];

        mGuildView.getLocationOnScreen(viewOrigin);
        maskOrigin.x -= viewOrigin[0];
        maskOrigin.y -= viewOrigin[1];

        // The hole uses the target's laid-out width and height plus the margin rect and focus
        // point, with 10 dp converted to pixels as the last argument.
        mGuildView.setMaskView(maskOrigin.x, maskOrigin.y, targetView.getWidth(), targetView.getHeight(),
                mMarginRect, mAnimatePoint, DimenUtils.dp2px( 10.0F ));

        // The width and height read back below come from layout params that setupGuildImage gives
        // the image. They are copied into FrameLayout params for the mask.
        ImageView clickView = new ImageView( mGuildView.getContext() );
        ImageAnimUtils.setupGuildImage(clickView);

        ViewGroup.LayoutParams params = clickView.getLayoutParams();
        mGuildView.setClickAnimImage( clickView, new FrameLayout.LayoutParams(params.width, params.height) );
    }


    /**
     * Recursion stops at a tagged view, so tagged views nested inside another tagged view are not
     * collected. Untagged groups are searched all the way down.
     */
    private void collectGuideViews ( ViewGroup viewGroup, ArrayList<View> guideViews )
    {
        final int childCount = viewGroup.getChildCount();

        for ( int index = 0; index < childCount; ++index )
        {
            View child = viewGroup.getChildAt(index);

            if ( child.getTag(R.id.id_click_guild) != null )
            {
                guideViews.add(child);
            }
            else if ( child instanceof ViewGroup )
            {
                collectGuideViews( (ViewGroup)child, guideViews );
            }
        }
    }
}
