/*
 * Shows income entries in a RecyclerView, one item_income_list row each with type, content and a
 * signed amount. onCreateViewHolder delegates to createHolder, and onBindViewHolder casts to
 * IncomeHolder and delegates to bindHolder. The adapter therefore serves one view type, and the
 * cast holds because every holder comes from createHolder. Each bind hands the adapter's listener
 * to the holder, which reports its adapter position on tap.
 */
package com.torvolin.sample.fuguizhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.entity.IncomeInfo;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument and kept by reference. A null list makes getItemCount
     * throw.
     */
    private List<IncomeInfo.Income> incomes = new ArrayList<>();
    private IncomeClickListener clickListener;

    public IncomeAdapter(Context context, List<IncomeInfo.Income> incomes) {
        this.incomes = incomes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return incomes.size();
    }


    /**
     * viewType is ignored because the adapter has only one row layout.
     */
    public IncomeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_list, parent, false);
        return new IncomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail while every holder comes from createHolder. Adding another holder
        // type would need a check here.
        IncomeHolder mHolder = (IncomeHolder) holder;
        bindHolder(mHolder, position);
    }

    public void bindHolder(IncomeHolder holder, int position) {
        holder.tagView.setText(incomes.get(position).ptype);
        holder.contentView.setText(incomes.get(position).content);
        // String.valueOf on a float gives a decimal form: 1.5f shows "+1.5" and 2f shows "+2.0".
        // Values of 10,000,000 and above switch to scientific form, so 1.0E7f shows "+1.0E7". The
        // plus sign is added regardless of the amount's sign.
        holder.profitView.setText("+" + String.valueOf(incomes.get(position).amount));
        // Set on every bind because holders are reused across positions. Each reuse overwrites
        // whatever listener the holder had.
        holder.setClickListener(clickListener);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface IncomeClickListener {
        void onItemClick(int position);
    }

    public static class IncomeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        IncomeClickListener clickListener;
        private final TextView contentView;
        private final TextView tagView;
        private final TextView profitView;

        /**
         * The holder registers itself as the row's click handler. Its listener field stays null
         * until bindHolder sets it, so taps before the first bind are ignored.
         */
        public IncomeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tagView = (TextView) itemView.findViewById(R.id.tagTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            profitView = (TextView) itemView.findViewById(R.id.profitTv);
        }

        public void setClickListener(IncomeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
            // before layout. It is passed to the listener unchecked.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
