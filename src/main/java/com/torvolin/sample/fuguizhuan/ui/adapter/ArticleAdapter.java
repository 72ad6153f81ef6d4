/*
 * Feeds a RecyclerView with article rows drawn in one of three layouts. getItemViewType turns each
 * article's ltype into a number. onCreateViewHolder inflates the matching layout and wraps it in
 * the matching holder, which captures the current click listener. onBindViewHolder picks its
 * branch by holder class and fills the title, a remark line built from keyword, prices and view
 * count, one or three images, and a title colour that depends on isRead. Tapping a row reports the
 * holder's adapter position to the ItemClickListener.
 */
package com.torvolin.sample.fuguizhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.entity.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list, keeping it by reference
     * rather than copying it. Later changes to that list show up once the caller notifies the
     * adapter. A null list makes getItemCount throw NullPointerException.
     */
    private List<Article.ArticleInfo> articles = new ArrayList<>();
    /**
     * Read only when a holder is created, not at bind time. Holders keep the listener they were
     * built with, so setClickListener must run before rows are first laid out, or existing holders
     * keep the old or null listener.
     */
    private ItemClickListener clickListener;

    public ArticleAdapter(Context context, List<Article.ArticleInfo> articles) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    // The view type follows the article's ltype: "LR" -> 0, "TB" -> 1, anything else -> 2
    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals returns false for a null ltype, so an article without ltype falls
        // through to type 2 and the three-image layout.
        if (TextUtils.equals("LR", articles.get(position).ltype)) {
            return 0;
        } else if (TextUtils.equals("TB", articles.get(position).ltype)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // These numbers must match the ones returned by getItemViewType. Each inflates with
        // attachToRoot false because RecyclerView attaches the view itself.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false);
            holder = new ArticleHolder(view, clickListener);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list1, parent, false);
            holder = new ArticleTopHolder(view, clickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list2, parent, false);
            holder = new ThreeImageHolder(view, clickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type. All three branches build the title,
        // remark and colour the same way and differ only in images.
        if (holder instanceof ArticleHolder) {
            ((ArticleHolder) holder).titleView.setText(articles.get(position).title);
            // Remark example: keyword "k", bprice 0.5, sprice 0.0 and view 12 give "k  浏览0.5元
            // 浏览12次". The sprice part is dropped because it is not above zero. A null keyword
            // concatenates as the text "null".
            String remark = articles.get(position).keyword;
            // bprice and sprice are boxed Doubles, and comparing them with 0 unboxes them, so a
            // null value throws NullPointerException here.
            if (articles.get(position).bprice > 0) {
                remark += "  浏览" + articles.get(position).bprice + "元";
            }
            if (articles.get(position).sprice > 0) {
                remark += "  分享" + articles.get(position).sprice + "元";
            }
            // The view count is appended unconditionally. A null Integer prints as "null".
            remark += "  浏览" + articles.get(position).view + "次";
            ((ArticleHolder) holder).remarkView.setText(remark);
            // Glide is started with the image view's own context, so the request follows that
            // view's lifecycle.
            Glide.with(((ArticleHolder) holder).imageView.getContext()).load(articles.get(position).icon).into(((ArticleHolder) holder).imageView);
            // Both branches set a colour because holders are recycled. Without the else, a row
            // reused for an unread article would keep the read colour of its previous article.
            if(articles.get(position).isRead){
                ((ArticleHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.tab_text_color));
            }else {
                ((ArticleHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }
        } else if (holder instanceof ArticleTopHolder) {
            ((ArticleTopHolder) holder).titleView.setText(articles.get(position).title);
            String remark = articles.get(position).keyword;
            if (articles.get(position).bprice > 0) {
                remark += "  浏览" + articles.get(position).bprice + "元";
            }
            if (articles.get(position).sprice > 0) {
                remark += "  分享" + articles.get(position).sprice + "元";
            }
            remark += "  浏览" + articles.get(position).view + "次";
            ((ArticleTopHolder) holder).remarkView.setText(remark);
            Glide.with(((ArticleTopHolder) holder).imageView.getContext()).load(articles.get(position).icon).into(((ArticleTopHolder) holder).imageView);
            if(articles.get(position).isRead){
                ((ArticleTopHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.tab_text_color));
            }else {
                ((ArticleTopHolder)holder).titleView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }
        } else if (holder instanceof ThreeImageHolder) {
            ((ThreeImageHolder) holder).titleView.setText(articles.get(position).title);
            String remark = articles.get(position).keyword;
            if (articles.get(position).bprice > 0) {
                remark += "  浏览" + articles.get(position).bprice + "元";
            }
            if (articles.get(position).sprice > 0) {
                remark += "  分享" + articles.get(position).sprice + "元";
            }
            remark += "  浏览" + articles.get(position).view + "次";
            ((ThreeImageHolder) holder).remarkView.setText(remark);
            // icon holds the three image URLs separated by commas
            String[] iconStrs = articles.get(position).icon.split(",");
            // icon must be non-null and split into at least three parts, otherwise split or the
            // index access throws. Any parts after the third are ignored.
            Glide.with(((ThreeImageHolder) holder).imageView.getContext()).load(iconStrs[0]).into(((ThreeImageHolder) holder).imageView);
            Glide.with(((ThreeImageHolder) holder).imageView2.getContext()).load(iconStrs[1]).into(((ThreeImageHolder) holder).imageView2);
            Glide.with(((ThreeImageHolder) holder).imageView3.getContext()).load(iconStrs[2]).into(((ThreeImageHolder) holder).imageView3);
            if(articles.get(position).isRead){
                ((ThreeImageHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.tab_text_color));
            }else {
                ((ThreeImageHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            }
        }
    }

    /**
     * Affects only holders created after this call, because each holder copies the listener in its
     * constructor.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row's adapter position, which the caller uses to index its own article
     * list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the title, remark and image views from item_article_list once, so binding does no
     * view lookups.
     */
    public static class ArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener clickListener;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView remarkView;

        public ArticleHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // The holder registers itself as the row's click handler, so a tap reaches onClick
            // below with the listener it was built with.
            itemView.setOnClickListener(this);
            clickListener = listener;
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            remarkView = (TextView) itemView.findViewById(R.id.remarkTv);
            imageView = (ImageView) itemView.findViewById(R.id.imageV);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed
            // or the data changed before the next layout. The value is passed through unchecked,
            // so the listener must guard against it before indexing.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Uses the same view ids as ArticleHolder, so item_article_list1 must define titleTv, remarkTv
     * and imageV.
     */
    public static class ArticleTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener clickListener;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView remarkView;

        public ArticleTopHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            clickListener = listener;
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            remarkView = (TextView) itemView.findViewById(R.id.remarkTv);
            imageView = (ImageView) itemView.findViewById(R.id.imageV);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Looks up three image views, so item_article_list2 must define imageV, imageV1 and imageV2 as
     * well as titleTv and remarkTv.
     */
    public static class ThreeImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener clickListener;
        private final ImageView imageView;
        private final ImageView imageView2;
        private final ImageView imageView3;
        private final TextView titleView;
        private final TextView remarkView;

        public ThreeImageHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            clickListener = listener;
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            remarkView = (TextView) itemView.findViewById(R.id.remarkTv);
            imageView = (ImageView) itemView.findViewById(R.id.imageV);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageV1);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageV2);

        }

        @Override
        public void onClick(View v) {
            // The position may be NO_POSITION if the row's data changed before layout. It is
            // forwarded as is.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
