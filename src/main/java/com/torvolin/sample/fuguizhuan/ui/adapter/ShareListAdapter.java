/*
 * Binds share records to RecyclerView rows. Each row is inflated once, and its holder looks up the
 * three text views a single time. onBindViewHolder then fills those views from the item at the
 * row's position. The adapter keeps the caller's list itself rather than a copy, so the count and
 * the rows follow that list. The caller must call refreshItems after changing it, because nothing
 * else makes the RecyclerView bind again.
 */
package com.torvolin.sample.fuguizhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.entity.UserShareInfo;

import java.util.List;

/**
 * Share records, each row showing content, platform and date.
 */
public class ShareListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list: it changes the list, then calls refreshItems.
     */
    private List<UserShareInfo.ShareItem> items;

    public ShareListAdapter(Context context, List<UserShareInfo.ShareItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row without per-item animations; it is the only
     * change signal this adapter sends.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ShareHolder instances.
        ShareHolder mHolder = (ShareHolder) holder;
        mHolder.contentView.setText(items.get(position).content);
        mHolder.platformView.setText(items.get(position).social);
        mHolder.dateView.setText(items.get(position).date);
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;
        private final TextView platformView;
        private final TextView dateView;

        public ShareHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            platformView = (TextView) itemView.findViewById(R.id.platformTv);
            dateView = (TextView) itemView.findViewById(R.id.dateTv);
        }
    }
}
