/*
 * Lists notices in a RecyclerView, showing only each notice's content in an item_recommend_list
 * row. createHolder and bindHolder do the work behind the RecyclerView callbacks, with a cast that
 * holds because only NoticeHolder is created. The adapter's listener is copied into each holder at
 * bind time, and a tapped row reports its adapter position to it.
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

public class NoticeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument and kept by reference. A null list makes getItemCount
     * throw.
     */
    private List<RecommendArticle.Notice> notices = new ArrayList<>();
    private NoticeClickListener clickListener;

    public NoticeAdapter(Context context, List<RecommendArticle.Notice> notices) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Shares item_recommend_list with LatestArticleAdapter and RecommendAdapter, so a layout
     * change affects all three lists.
     */
    public NoticeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeHolder mHolder = (NoticeHolder) holder;
        bindHolder(mHolder, position);
    }

    /**
     * The notice date is not displayed. Only content reaches the row.
     */
    public void bindHolder(NoticeHolder holder, int position) {
        holder.contentView.setText(notices.get(position).content);
        holder.setClickListener(clickListener);
    }

    public void setClickListener(NoticeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface NoticeClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class NoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NoticeClickListener clickListener;
        private final TextView contentView;

        public NoticeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
        }

        public void setClickListener(NoticeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the data changed before layout.
            // The listener must guard against it.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
