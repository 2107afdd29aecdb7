/*
 * Fills ListView rows from a list of HistoryItem values. The constructor fixes one text size from
 * shared preferences. getView reuses or inflates a row and hands each of its three TextViews to
 * showText, which sets both the text and that size.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the History and Favorites lists, their texts at the size saved in Settings.
 */
public class HistoryListAdapter extends BaseAdapter {

    /**
     * Held as given, not copied: the count and the rows always follow the list's current contents.
     */
    private final ArrayList<HistoryItem> items;
    private final Context context;
    /**
     * In sp; read from the same preference and with the same default as SettingActivity.
     */
    private final int textSize;

    public HistoryListAdapter(ArrayList<HistoryItem> items, Context context) {
        this.items = items;
        this.context = context;
        Resources resources = context.getResources();
        // A dimension in pixels divided by scaledDensity gives sp; for example, 32 px at
        // scaledDensity 2.0 gives 16, and the int cast drops any fraction.
        int defaultTextSize = (int) (resources.getDimension(R.dimen.first_language_textsize)
                / resources.getDisplayMetrics().scaledDensity);
        // Read once here, so a size saved later applies only to adapters built after it.
        textSize = context.getSharedPreferences(context.getString(R.string.preference_translator_key),
                Context.MODE_PRIVATE).getInt(context.getString(R.string.preference_textsize_key), defaultTextSize);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false);
        HistoryItem item = getItem(position);
        showText(row, R.id.txt_input_text, item.getInputText());
        showText(row, R.id.txt_translate_text, item.getTranslateText());
        showText(row, R.id.txt_languages, item.getFromLanguage() + " - " + item.getToLanguage());
        return row;
    }

    private void showText(View row, int id, String text) {
        TextView textView = row.findViewById(id);
        textView.setText(text);
        // The int is widened to float and taken as sp, so 24 becomes 24 times scaledDensity
        // pixels.
        textView.setTextSize(textSize);
    }
}
