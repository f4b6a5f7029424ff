package com.torvetec.module.common.base.toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.common.R;

/**
 * Views of the common toolbar: back icon, title and one right-hand text button.
 */
public class ToolbarHolder {

    private final View root;
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightView;

    public ToolbarHolder(View root) {
        this.root = root;
        this.backView = root.findViewById(R.id.toolbar_back);
        this.titleView = root.findViewById(R.id.toolbar_title);
        this.rightView = root.findViewById(R.id.toolbar_right);
    }

    public View getRoot() {
        return root;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getBackView() {
        return backView;
    }

    public void setBackIcon(int drawableId) {
        backView.setImageResource(drawableId);
    }

    public void setRightText(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    public View getRightView() {
        return rightView;
    }

    public void setConfirmText(String text) {
        setRightText(text);
    }

    public View getConfirmView() {
        return getRightView();
    }
}
