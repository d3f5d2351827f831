/*
 * Adapts a list of AcdmItem to ListView rows. getView inflates item_acdm only when it gets no
 * recycled view, fills in the name and address, and sets a click listener that starts
 * AcdmInfoActivity with the row's ACDM_SEQ and USER_SEQ as String extras. The adapter keeps the
 * caller's list itself, so changes to that list show once the ListView redraws.
 */
package com.ss.academyboard.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.academyboard.R;
import com.ss.academyboard.activity.AcdmInfoActivity;

import java.util.ArrayList;

/** Search result rows: name and address; a tap opens the academy's info screen. */
public class AcdmListAdapter extends BaseAdapter {
    Context context;
    ArrayList<AcdmItem> items;

    public AcdmListAdapter(Context context, ArrayList<AcdmItem> items) {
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
        // Ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is set again on every call, so a recycled row opens the academy at its
        // current position, not the one it showed first.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_acdm, parent, false);
        }
        // final so the anonymous listener can capture this row's item.
        final AcdmItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.textNm)).setText(item.nm);
        ((TextView) convertView.findViewById(R.id.textAddr)).setText(item.addr);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AcdmInfoActivity.class);
                intent.putExtra("ACDM_SEQ", item.acdmSeq);
                intent.putExtra("USER_SEQ", item.userSeq);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
