package com.torvetec.module.figureedit.ui.main;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.FigureCategory;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.framework.base.view.fragment.BaseFragment;
import com.torvetec.module.framework.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Figure section of the home screen (loaded by name): the home figures first, then the other
 * categories as tabs; the moulds of the chosen tab below. A mould opens the detail screen.
 */
public class FigureFragment extends BaseFragment<FigurePresenter> implements FigureView {

    private final List<FigureCategory> categories = new ArrayList<>();
    private final List<FigureItem> items = new ArrayList<>();
    private RecyclerView categoryList;
    private RecyclerView mouldList;
    private int selected;
    private boolean pagesRequested;

    @Override
    public FigurePresenter createPresenter() {
        return new FigurePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.figure_main_fragment;
    }

    @Override
    public void initViews() {
        categoryList = rootView.findViewById(R.id.figure_main_rv_categories);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(new CategoryAdapter());
        mouldList = rootView.findViewById(R.id.figure_main_rv_moulds);
        mouldList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mouldList.setAdapter(new MouldAdapter(items) {
            @Override
            protected void onMouldClick(FigureItem item) {
                presenter.openDetail(item.getMould(), true, 0);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadHomeFigure();
    }

    /**
     * Home and the other categories arrive in two loads, one after the other (the presenter keeps
     * one list for both); new ones are added after those shown.
     */
    @Override
    public void showFigures(List<FigureCategory> list) {
        boolean first = categories.isEmpty();
        if (!pagesRequested) {
            pagesRequested = true;
            presenter.loadFigurePages();
        }
        for (FigureCategory category : list) {
            if (indexOf(category.id) < 0) {
                categories.add(category);
            }
        }
        categoryList.getAdapter().notifyDataSetChanged();
        if (first && !categories.isEmpty()) {
            selectCategory(0);
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private void selectCategory(int position) {
        if (position < 0) {
            return;
        }
        selected = position;
        categoryList.getAdapter().notifyDataSetChanged();
        presenter.loadFigureContent(categories.get(position));
    }

    @Override
    public void showFiguresError(List<FigureCategory> list, String msg) {
        showToast(msg);
    }

    @Override
    public void showContent(List<FigureItem> list) {
        items.clear();
        items.addAll(list);
        mouldList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showContentError(List<FigureItem> list, String msg) {
        showToast(msg);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.figure_main_category_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView name = (TextView) holder.itemView;
            name.setText(categories.get(position).name);
            name.setSelected(position == selected);
            name.setOnClickListener(v -> selectCategory(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Mould list over a screen's own list (the edit screen's too); a tap goes to onMouldClick.
     */
    public abstract static class MouldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FigureItem> items;

        public MouldAdapter(List<FigureItem> items) {
            this.items = items;
        }

        protected abstract void onMouldClick(FigureItem item);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.figure_main_mould_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FigureItem item = items.get(position);
            ImageView preview = holder.itemView.findViewById(R.id.figure_main_mould_preview);
            ImageLoader.with(preview.getContext()).load(item.getMould().preview).centerCrop().into(preview);
            holder.itemView.findViewById(R.id.figure_main_mould_lock)
                    .setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> onMouldClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
