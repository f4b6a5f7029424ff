/*
 * Home screen fragment that shows a list of feature entrances and embeds a figure-editing child
 * fragment loaded by class name. The presenter pushes entrance types through showEntrances. That
 * method first picks the layout: a horizontal snapping row for three or fewer entries, a
 * two-column grid otherwise. It then creates or refreshes EntranceAdapter. The adapter binds each
 * type to its label and images through EntranceResource, tags item views with their type for the
 * debounced click handler, and calls GuildManager.postReady after layout for types that map to a
 * guide id. Entrance clicks and the settings button both go back to the presenter as HomeContract
 * calls.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.guild.GuildManager;
import com.hd.wallpaper.backgrounds.home.presenter.home.HomeContract;
import com.hd.wallpaper.backgrounds.home.presenter.home.NewHomePresenter;
import com.torvetec.module.common.base.fragment.RetryBaseView;
import com.torvetec.module.flavors.UiSetting;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.qb.quwanptu.camera.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewHomeFragment extends RetryBaseView implements EntranceView {

    /**
     * Entrance list; updateLayoutManager swaps its layout manager each time entrances arrive.
     */
    private RecyclerView entranceList;
    /**
     * Created the first time the horizontal row is used, then kept so it can be detached when the
     * list switches to the grid.
     */
    private CenterSnapHelper snapHelper;
    /**
     * Created on the first showEntrances call and reused afterwards, so later lists only replace
     * its data.
     */
    private EntranceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    /**
     * Delegates to newPresenter; the click handlers rely on its HomeContract result when they cast
     * presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate with the saved state, so after recreation the child fragment is
        // restored rather than added a second time.
        addFigureEditFragment(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A new GuildManager is built from the host activity and initialised each time initData
        // runs; no reference to it is kept here.
        GuildManager guildManager = new GuildManager(getActivity());
        guildManager.init();
    }

    public void onFirstShow() {

    }

    @Override
    public void initViews() {
        entranceList = rootView.findViewById(R.id.rv_main_entrance);
        // The settings view goes through onRetryClick, which asks the presenter to open settings.
        rootView.findViewById(R.id.v_setting).setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        ((HomeContract) presenter).openSettings();
    }

    /**
     * Chooses the layout for the entrance list: true gives a horizontal LinearLayoutManager with
     * the start-aligning snap helper, false gives a two-column grid. It returns early when the
     * current manager already matches the mode, so a repeated call leaves the list, its
     * decorations and the snap helper as they are.
     */
    private void updateLayoutManager(boolean verticalScroll) {
        RecyclerView.LayoutManager manager = entranceList.getLayoutManager();
        if (verticalScroll) {
            // GridLayoutManager extends LinearLayoutManager, so the grid has to be excluded to
            // recognise a plain linear row.
            if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            entranceList.setLayoutManager(layoutManager);
            // Every row item gets a 14sp gap on its left only, which insets the first item and
            // separates neighbours by the same amount.
            entranceList.addItemDecoration(new RecyclerView.ItemDecoration() {
                private final int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(offset, 0, 0, 0);
                }
            });
            if (snapHelper == null) {
                snapHelper = new CenterSnapHelper();
            }
            // Once attached, flings and drags settle on the item that
            // CenterSnapHelper.findSnapView picks.
            snapHelper.attachToRecyclerView(entranceList);
        } else {
            if (manager instanceof GridLayoutManager) {
                return;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            entranceList.setLayoutManager(layoutManager);
            // Outer edges get the large gap and inner edges half of it, so two halves meet to form
            // one full gap between the columns. At density scale 1, largeSpacing is 20 and
            // smallSpacing is 6. Position 0 then gets left 20, top 0, right 10, and position 3
            // gets left 10, top 6, right 20.
            entranceList.addItemDecoration(new RecyclerView.ItemDecoration() {

                private final int largeSpacing;
                private final int smallSpacing;

                {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    largeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, displayMetrics);
                    smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, displayMetrics);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildLayoutPosition(view);
                    // Only the first row (positions 0 and 1) has no top gap; every later row sits
                    // smallSpacing below the one above.
                    int top = pos > 1 ? smallSpacing : 0;
                    // Even positions form the left column and odd positions the right column of
                    // the two-span grid.
                    if (pos % 2 == 0) {
                        outRect.set(largeSpacing, top, largeSpacing / 2, 0);
                    } else {
                        outRect.set(largeSpacing / 2, top, largeSpacing, 0);
                    }
                }
            });
            // Detaching stops the grid from snapping; the helper is still null here if the row
            // mode was never used.
            if (snapHelper != null) {
                snapHelper.attachToRecyclerView(null);
            }
        }
    }

    @Override
    public void showEntrances(List<Integer> entrances) {
        if (entrances != null) {
            // Three or fewer entries, for example a list of 3 types, use the horizontal row; four
            // or more use the grid.
            boolean lessThanThree = entrances.size() <= 3;
            // The layout manager is switched before binding so that bindEntrance sees the new
            // manager when it chooses each item's width.
            updateLayoutManager(lessThanThree);
            if (adapter == null) {
                adapter = new EntranceAdapter(entrances);
                adapter.setOnItemClickListener(this::onEntranceClick);
                entranceList.setAdapter(adapter);
            } else {
                adapter.setEntrances(entrances);
                // A full refresh is used because the new list may differ entirely and the item
                // widths depend on the layout mode just chosen.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onEntranceClick(int entranceType) {
        ((HomeContract) presenter).onFunctionSelected(entranceType);
    }

    /**
     * Loads the figure-edit fragment class by name and places it in fl_main_container, tagged with
     * its simple class name. If the class cannot be found or instantiated, the stack trace is
     * printed and nothing is added.
     */
    private void addFigureEditFragment(Bundle savedInstanceState) {
        Class<? extends Fragment> fragmentClass;
        try {
            fragmentClass = (Class<? extends Fragment>) Class.forName("com.torvetec.module.figureedit.ui.main.FigureFragment");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        String fragmentTag = fragmentClass.getSimpleName();
        FragmentManager manager = getChildFragmentManager();
        // After recreation the child FragmentManager has already restored its fragments, so a
        // fragment found by tag is reused instead of adding a second copy.
        if (savedInstanceState != null) {
            Fragment savedFragment = manager.findFragmentByTag(fragmentTag);
            if (savedFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                // A hidden fragment is shown and a detached one is reattached; if it is neither,
                // an empty transaction is committed.
                if (savedFragment.isHidden()) {
                    transaction.show(savedFragment);
                } else if (savedFragment.isDetached()) {
                    transaction.attach(savedFragment);
                }
                transaction.commit();
                return;
            }
        }
        Fragment resultFragment;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure here is
            // caught and printed.
            resultFragment = fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_main_container, resultFragment, fragmentTag);
        transaction.commit();
    }

    public HomeContract newPresenter() {
        return new NewHomePresenter(this);
    }

    /**
     * Binds entrance type integers to item_main_entrance views. Each item's width depends on the
     * layout manager of the RecyclerView the adapter is attached to, which is held weakly and read
     * at bind time.
     */
    private static class EntranceAdapter extends RecyclerView.Adapter {

        private List<Integer> entrances;
        /**
         * 150dp in pixels, computed when the adapter attaches; it is the fixed item width in the
         * horizontal row.
         */
        private int itemWidth;
        /**
         * Held weakly so the adapter does not keep the list alive. It is cleared on detach, after
         * which bindEntrance leaves layout params untouched.
         */
        private WeakReference<RecyclerView> recyclerViewRef;
        private ItemClickListener itemClickListener;

        /**
         * One listener instance is shared by every item view, so the 500 ms debounce applies
         * across all entrances. Only accepted taps move lastClickTime. For example, taps at 1000
         * and 1300 ms fire once, and a tap at 1600 ms fires again.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {

            // -1 means no accepted tap yet, so the first tap always passes the interval check.
            private long lastClickTime = -1;

            @Override
            public void onClick(View view) {
                long current = System.currentTimeMillis();
                if (current - lastClickTime > 500) {
                    lastClickTime = current;
                    Object tag = view.getTag();
                    // The tag is the entrance type set in bindEntrance; views without an Integer
                    // tag are ignored.
                    if (itemClickListener != null && tag instanceof Integer) {
                        itemClickListener.onItemClick((Integer) tag);
                    }
                }
            }
        };

        interface ItemClickListener {
            void onItemClick(int entranceType);
        }

        EntranceAdapter(List<Integer> entrances) {
            this.entrances = entrances;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEntrance((EntranceHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEntranceHolder(parent, viewType);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerViewRef = new WeakReference<>(recyclerView);
            itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, recyclerView.getResources().getDisplayMetrics());
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            recyclerViewRef = null;
        }

        public EntranceHolder createEntranceHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_entrance, parent, false);
            view.setOnClickListener(clickListener);
            return new EntranceHolder(view);
        }

        public void bindEntrance(EntranceHolder holder, int position) {
            // The type goes into the item view's plain tag for the click listener; bindGuild adds
            // a separate keyed tag when a guide id exists.
            int entranceType = entrances.get(position);
            holder.itemView.setTag(entranceType);
            holder.bindResource(entranceType);
            if (recyclerViewRef != null) {
                RecyclerView recyclerView = recyclerViewRef.get();
                if (recyclerView != null) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // Row items get the fixed 150dp width with wrapped height, and grid items fill
                    // their cell's width. Any other or missing manager leaves the inflated layout
                    // params.
                    if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)) {
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    } else if (manager instanceof GridLayoutManager) {
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows nothing instead of throwing.
            return entrances == null ? 0 : entrances.size();
        }

        /**
         * Only replaces the list; the caller has to notify the adapter, as showEntrances does.
         */
        void setEntrances(List<Integer> entrances) {
            this.entrances = entrances;
        }

        void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Holds an entrance item's views. As its own global layout listener, it calls
         * GuildManager.postReady once the background has been laid out.
         */
        private static class EntranceHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {
            TextView title;
            ImageView background;
            View icon;
            ImageView logo;

            public EntranceHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_label);
                icon = itemView.findViewById(R.id.v_icon);
                background = itemView.findViewById(R.id.iv_img_back);
                logo = itemView.findViewById(R.id.iv_img_front);
            }

            /**
             * Scans EntranceResource for the first entry with a matching type; an unknown type
             * binds nothing and sets no guide. Resource fields equal to -1 are skipped, so that
             * view keeps the content it already had.
             */
            void bindResource(int entranceType) {
                for (EntranceResource resource : EntranceResource.values()) {
                    if (resource.entranceType != entranceType) {
                        continue;
                    }
                    if (resource.nameRes != -1) {
                        title.setText(resource.nameRes);
                    }
                    if (resource.iconRes != -1) {
                        icon.setBackgroundResource(resource.iconRes);
                    }
                    if (resource.logoRes != -1) {
                        logo.setImageResource(resource.logoRes);
                    }
                    if (resource.bgRes != -1) {
                        background.setImageResource(resource.bgRes);
                    }
                    bindGuild(entranceType);
                    break;
                }
            }

            void bindGuild(int entranceType) {
                // Types 0 to 7 map to guide ids. Any other type, such as -1 for noFunction, gets
                // no guide tag and no layout listener.
                int id = mapEntranceToGuild(entranceType);
                if (id != -1) {
                    itemView.setTag(R.id.id_click_guild, id);
                    // Listening on the background view defers postReady until the item has been
                    // laid out.
                    background.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            }

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the callback fires only once per
                // registration.
                background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GuildManager.postReady();
            }
        }
    }

    /**
     * Pairs each entrance type number with its label, icon, logo and background resources from
     * UiSetting. Declaration order does not follow the type numbers, because bindResource matches
     * on entranceType rather than ordinal. A -1 in any resource field means that resource is not
     * applied.
     */
    private enum EntranceResource {
        noFunction(-1
                , UiSetting.EntranceResource.noFunction.nameRes
                , UiSetting.EntranceResource.noFunction.iconRes
                , UiSetting.EntranceResource.noFunction.logoRes
                , UiSetting.EntranceResource.noFunction.bgRes),
        figure(1
                , UiSetting.EntranceResource.figure.nameRes
                , UiSetting.EntranceResource.figure.iconRes
                , UiSetting.EntranceResource.figure.logoRes
                , UiSetting.EntranceResource.figure.bgRes),
        filter(2
                , UiSetting.EntranceResource.filter.nameRes
                , UiSetting.EntranceResource.filter.iconRes
                , UiSetting.EntranceResource.filter.logoRes
                , UiSetting.EntranceResource.filter.bgRes),
        old(0
                , UiSetting.EntranceResource.old.nameRes
                , UiSetting.EntranceResource.old.iconRes
                , UiSetting.EntranceResource.old.logoRes
                , UiSetting.EntranceResource.old.bgRes),
        child(4
                , UiSetting.EntranceResource.child.nameRes
                , UiSetting.EntranceResource.child.iconRes
                , UiSetting.EntranceResource.child.logoRes
                , UiSetting.EntranceResource.child.bgRes),
        hairChange(6
                , UiSetting.EntranceResource.hairChange.nameRes
                , UiSetting.EntranceResource.hairChange.iconRes
                , UiSetting.EntranceResource.hairChange.logoRes
                , UiSetting.EntranceResource.hairChange.bgRes),
        wallpaper(3
                , UiSetting.EntranceResource.wallpaper.nameRes
                , UiSetting.EntranceResource.wallpaper.iconRes
                , UiSetting.EntranceResource.wallpaper.logoRes
                , UiSetting.EntranceResource.wallpaper.bgRes),
        smallVideo(5
                , UiSetting.EntranceResource.smallVideo.nameRes
                , UiSetting.EntranceResource.smallVideo.iconRes
                , UiSetting.EntranceResource.smallVideo.logoRes
                , UiSetting.EntranceResource.smallVideo.bgRes),
        genderChange(7
                , UiSetting.EntranceResource.genderChange.nameRes
                , UiSetting.EntranceResource.genderChange.iconRes
                , UiSetting.EntranceResource.genderChange.logoRes
                , UiSetting.EntranceResource.genderChange.bgRes);
        private final int entranceType;
        private final int nameRes;
        private final int iconRes;
        private final int logoRes;
        private final int bgRes;

        EntranceResource(int entranceType, int nameRes, int iconRes, int logoRes, int bgRes) {
            this.entranceType = entranceType;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.logoRes = logoRes;
            this.bgRes = bgRes;
        }
    }

    // Maps an entrance type to its guide id, or -1 when the entrance has none.
    private static int mapEntranceToGuild(int entranceType) {
        int result;
        // For example, type 1 gives guide id 3 and type 2 gives 2, so the ids do not follow type
        // order.
        switch (entranceType) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 5;
                break;
            case 5:
                result = 6;
                break;
            case 6:
                result = 7;
                break;
            case 7:
                result = 8;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Snap helper for the horizontal entrance row. It scrolls the chosen item so its decorated
     * start meets the list's padded start. The chosen item is the first visible one or the one
     * after it, or none when the last item is fully in view.
     */
    public static class CenterSnapHelper extends LinearSnapHelper {

        /**
         * Each helper is created on first use and cached, so it stays bound to the first layout
         * manager passed in.
         */
        private OrientationHelper verticalHelper;
        private OrientationHelper horizontalHelper;

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            // Only the axes the layout manager scrolls on get a distance; the other entry stays 0.
            int[] out = new int[]{0, 0};
            if (layoutManager.canScrollHorizontally()) {
                out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
            }
            if (layoutManager.canScrollVertically()) {
                out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
            }
            return out;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // Non-linear managers fall back to LinearSnapHelper's own choice.
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.canScrollHorizontally()) {
                    return findCenterChild(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    return findCenterChild(layoutManager, getVerticalHelper(layoutManager));
                }
            }
            return super.findSnapView(layoutManager);
        }

        private int distanceToCenter(View targetView, OrientationHelper helper) {
            // Scrolling by this value brings the item's decorated start to the padded start. With
            // padding 0 and an item starting at 120 px, the list scrolls 120 px forward.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }

        /**
         * Returns the view to snap to, or null for no snapping.
         */
        private View findCenterChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return super.findSnapView(layoutManager);
            }
            View child;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            // When the last item is completely visible there is nothing further to scroll to, so
            // no snap view is returned.
            boolean isLastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (firstPos != RecyclerView.NO_POSITION && !isLastVisible) {
                View firstView = layoutManager.findViewByPosition(firstPos);
                // Example with a 400 px decorated width: an end at 250 px (not below 200) keeps
                // the first item, while an end at 150 px moves on to the next position.
                if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2 && helper.getDecoratedEnd(firstView) > 0) {
                    // At least half of the first item is still visible
                    child = firstView;
                } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    child = null;
                } else {
                    // The next position is chosen; findViewByPosition returns null if that item is
                    // not laid out.
                    child = layoutManager.findViewByPosition(firstPos + 1);
                }
            } else {
                child = null;
            }
            return child;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }

        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }

    }

}
