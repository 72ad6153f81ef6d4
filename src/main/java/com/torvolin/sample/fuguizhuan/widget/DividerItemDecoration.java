/*
 * Reserves one pixel below every row except the last adapter item and paints that gap with the
 * divider colour.
 */
package com.torvolin.sample.fuguizhuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolin.sample.fuguizhuan.R;

/**
 * A one-pixel line below each row but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_color));
    }

    private boolean isLast(View view, RecyclerView parent) {
        // getChildAdapterPosition returns -1 for a view with no position. With an empty adapter
        // that equals 0 - 1, so the view counts as last.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets and drawing use the same isLast test, so each painted line falls exactly in the
        // gap reserved for it.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                // The line spans the parent's width minus its left and right padding and sits in
                // the 1 px gap just under the child.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
