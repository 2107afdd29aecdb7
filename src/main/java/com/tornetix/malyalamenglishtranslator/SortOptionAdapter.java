/*
 * getView reuses or inflates the layout the caller gives, sets the title and picks a drawable from
 * the option's icon string; getDropDownView delegates to it.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The sort spinner's items: each option's title with an up or down icon, in the closed spinner
 * and in its drop-down.
 */
public class SortOptionAdapter extends ArrayAdapter<SortOption> {

    /**
     * Must contain txt_sort_title and img_sort_icon, or getView fails on the null view.
     */
    private final int layout;
    private final Resources resources;

    public SortOptionAdapter(Context context, int layout, ArrayList<SortOption> options, Resources resources) {
        super(context, layout, options);
        this.layout = layout;
        this.resources = resources;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // Only the exact string "up" gives ic_up; any other value, null included, gives ic_down,
        // and calling equals on the literal avoids a NullPointerException.
        SortOption option = getItem(position);
        ((TextView) item.findViewById(R.id.txt_sort_title)).setText(option.getTitle());
        ((ImageView) item.findViewById(R.id.img_sort_icon)).setImageDrawable(resources.getDrawable(
                "up".equals(option.getIcon()) ? R.drawable.ic_up : R.drawable.ic_down, null));
        return item;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
