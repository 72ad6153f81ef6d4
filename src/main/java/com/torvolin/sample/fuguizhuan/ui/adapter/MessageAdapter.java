/*
 * Lists messages in a RecyclerView, one item_message_list row each showing content and date.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, with a cast
 * that holds because there is only one holder type. Each bind copies the adapter's listener into
 * the holder, and a tap on the row reports the holder's adapter position to it.
 */
package com.torvolin.sample.fuguizhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument and kept by reference, not copied. A null list makes
     * getItemCount throw NullPointerException.
     */
    private List<MessageInfo.MessageItem> messages = new ArrayList<>();
    private MessageClickListener clickListener;

    public MessageAdapter(Context context, List<MessageInfo.MessageItem> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * viewType is ignored because every row uses the same layout, which must define contentTv and
     * dateTv.
     */
    public MessageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageHolder mHolder = (MessageHolder) holder;
        bindHolder(mHolder, position);
    }

    /**
     * The date is shown as the raw string from the message item, with no formatting.
     */
    public void bindHolder(MessageHolder holder, int position) {
        holder.contentView.setText(messages.get(position).content);
        holder.dateView.setText(messages.get(position).date);
        // Set on every bind because recycled holders would otherwise keep the listener from an
        // earlier bind. A listener changed through setClickListener takes effect on each row's
        // next bind.
        holder.setClickListener(clickListener);
    }

    public void setClickListener(MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MessageClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MessageClickListener clickListener;
        private final TextView contentView;
        private final TextView dateView;

        public MessageHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            dateView = (TextView) itemView.findViewById(R.id.dateTv);

        }

        public void setClickListener(MessageClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the item was removed
            // before the next layout. It is forwarded unchecked.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}
