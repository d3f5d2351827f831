/*
 * Adapts BBSItem posts to item_bbs rows that show the title, the registration time and one line
 * joining the read, like and comment counts. A row click starts BoardDtlActivity with the post's
 * BBS_SEQ and ACDM_SEQ and with the viewer's USER_SEQ, copied from the hosting activity's own
 * intent instead of the item's author. Recycled views are reused, and their text and listener are
 * set again on every call.
 */
package com.ss.academyboard.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.academyboard.R;
import com.ss.academyboard.activity.BoardDtlActivity;

import java.util.ArrayList;

/**
 * Post rows: title, date and counts; a tap opens the post's detail as the viewing user, the
 * USER_SEQ extra of the list screen that holds this adapter.
 */
public class BBSListAdapter extends BaseAdapter {
    Context context;
    ArrayList<BBSItem> items;

    public BBSListAdapter(Context context, ArrayList<BBSItem> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs, parent, false);
        }
        final BBSItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.textTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.textRegAton)).setText(item.regAton);
        ((TextView) convertView.findViewById(R.id.textCnt)).setText(
                "읽음 " + item.clickCnt + " · 좋아요 " + item.likeCnt + " · 댓글 " + item.cmtCnt);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BoardDtlActivity.class);
                intent.putExtra("BBS_SEQ", item.bbsSeq);
                intent.putExtra("ACDM_SEQ", item.acdmSeq);
                // Needs context to be an Activity whose intent has a USER_SEQ extra; if not, the
                // cast or the get(...).toString() chain throws when the row is clicked.
                // BoardScreensTest checks that this is the viewer, not the post's author.
                intent.putExtra("USER_SEQ", ((Activity) context).getIntent().getExtras().get("USER_SEQ").toString());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
