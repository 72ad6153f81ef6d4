/*
 * Shows the titles of latest articles in a RecyclerView, one item_recommend_list row each.
 * createHolder inflates the row and bindHolder fills it. The adapter-level wrappers delegate to
 * them and cast the holder, so there is a single view type. The listener stored by
 * setClickListener is pushed into each holder at bind time, and the holder reports its adapter
 * position when tapped.
 */
package com.torvolin.sample.fuguizhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.entity.RecommendArticle;

import java.util.ArrayList;
import java.util.List;

public class LatestArticleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument and kept by reference, so caller changes appear after
     * notifying the adapter. A null list makes getItemCount throw.
     */
    private List<RecommendArticle.LatesArtcle> latestArticles = new ArrayList<>();
    private LatestArticleClickListener clickListener;

    public LatestArticleAdapter(Context context, List<RecommendArticle.LatesArtcle> latestArticles) {
        this.latestArticles = latestArticles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return latestArticles.size();
    }


    /**
     * viewType is ignored. The same row layout is also used by NoticeAdapter and RecommendAdapter,
     * so changing it affects all three.
     */
    public LatestArticleHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false);
        return new LatestArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns LatestArticleHolder.
        LatestArticleHolder mHolder = (LatestArticleHolder) holder;
        bindHolder(mHolder, position);
    }

    public void bindHolder(LatestArticleHolder holder, int position) {
        // Only the title is shown. Prices, image and view count of the record are not used by this
        // row.
        holder.titleView.setText(latestArticles.get(position).title);
        // Applied at every bind, so a listener set through setClickListener reaches a holder the
        // next time that holder is bound.
        holder.setClickListener(clickListener);
    }

    public void setClickListener(LatestArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface LatestArticleClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class LatestArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LatestArticleClickListener clickListener;
        private final TextView titleView;

        public LatestArticleHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The title goes into the layout's contentTv view, which is the only text view this
            // holder uses.
            titleView = (TextView) itemView.findViewById(R.id.contentTv);
        }

        public void setClickListener(LatestArticleClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row's data changed before
            // layout. The listener must check it before indexing.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
