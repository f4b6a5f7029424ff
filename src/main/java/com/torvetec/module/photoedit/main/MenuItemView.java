/*
 * Compound menu entry that inflates an icon-and-title layout into itself and applies the title,
 * icon and titleColor attributes from XML. titleColor may be a color selector or a plain color,
 * and a fixed default color is used when it is absent. Setters let code change any of these after
 * inflation.
 */
package com.torvetec.module.photoedit.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.photoedit.R;

public class MenuItemView extends LinearLayoutCompat {

    private TextView  title;
    private ImageView icon;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view lets the following findViewById calls find the title and icon.
        LayoutInflater.from(context).inflate(R.layout.item_main_catalog, this, true);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        title = findViewById(R.id.item_main_catalog_item_title);
        icon = findViewById(R.id.item_main_catalog_item_icon);

        // From the one-argument constructor attrs is null, so every attribute reads as unset and
        // the title and icon are null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);

        CharSequence title = typedArray.getString(R.styleable.MenuItemView_title);
        Drawable icon = typedArray.getDrawable(R.styleable.MenuItemView_icon);

        setTitle(title);
        setIcon(icon);

        // getColorStateList returns null when the attribute is unset, and the plain-color read
        // then falls back to the default.
        ColorStateList titleColors = typedArray.getColorStateList(R.styleable.MenuItemView_titleColor);
        if (titleColors == null) {
            int defaultColor = Color.parseColor("#616468");
            setTitleColor(typedArray.getColor(R.styleable.MenuItemView_titleColor, defaultColor));
        } else {
            setTitleColor(titleColors);
        }

        // This replaces the CENTER_HORIZONTAL gravity set earlier, so children end up centered on
        // both axes.
        setGravity(Gravity.CENTER);

        // Called after all attribute reads, because the TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    public void setTitle(CharSequence charSequence) {
        title.setText(charSequence);
    }

    public void setTitleColor(ColorStateList list) {
        title.setTextColor(list);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setIconRes(int res) {
        icon.setImageResource(res);
    }

}
