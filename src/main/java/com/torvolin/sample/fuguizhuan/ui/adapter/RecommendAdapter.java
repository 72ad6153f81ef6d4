/*
 * Lists hot articles in a RecyclerView, showing only each title in an item_recommend_list row.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, and the cast
 * holds because RecommendHolder is the only holder type. Each bind copies the adapter's listener
 * into the holder, which reports its adapter position when the row is tapped.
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

public class RecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument and kept by reference, so caller changes show after
     * notifying the adapter. A null list makes getItemCount throw.
     */
    private List<RecommendArticle.HotArticle> hotArticles = new ArrayList<>();
    private RecommendClickListener clickListener;

    public RecommendAdapter(Context context, List<RecommendArticle.HotArticle> hotArticles) {
        this.hotArticles = hotArticles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return hotArticles.size();
    }


    /**
     * viewType is ignored. The layout is shared with NoticeAdapter and LatestArticleAdapter and
     * must define contentTv.
     */
    public RecommendHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendHolder mHolder = (RecommendHolder) holder;
        bindHolder(mHolder, position);
    }

    /**
     * The title is written into the contentView text view. The record's other fields are not
     * shown. The listener is reapplied on every bind because holders are reused across positions.
     */
    public void bindHolder(RecommendHolder holder, int position) {
        holder.contentView.setText(hotArticles.get(position).title);
        holder.setClickListener(clickListener);
    }

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RecommendClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecommendClickListener clickListener;
        private final TextView contentView;

        public RecommendHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
        }

        public void setClickListener(RecommendClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may return RecyclerView.NO_POSITION (-1) if the row's item
            // changed before layout. It is passed on unchecked.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}
