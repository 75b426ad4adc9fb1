package com.telrania.modiselfie.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the font dialog: row i shows font name i in its own typeface.
 */
public final class FontListAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontListAdapter(Context context, List<String> fonts, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
