/*
 * Adapts CmtItem objects to read-only item_cmt rows with the comment text and its registration
 * time; unlike the other adapters it sets no click listener. getView reuses a recycled view when
 * it gets one and fills both TextViews each time, so no earlier row's text stays behind. Item ids
 * are the row positions.
 */
package com.ss.academyboard.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.academyboard.R;

import java.util.ArrayList;

/** Comment rows, each cmt_item_height tall: the comment and its date. */
public class CmtListAdapter extends BaseAdapter {
    Context context;
    ArrayList<CmtItem> items;

    public CmtListAdapter(Context context, ArrayList<CmtItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cmt, parent, false);
        }
        CmtItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.textComment)).setText(item.comment);
        ((TextView) convertView.findViewById(R.id.textRegAton)).setText(item.regAton);
        return convertView;
    }
}
