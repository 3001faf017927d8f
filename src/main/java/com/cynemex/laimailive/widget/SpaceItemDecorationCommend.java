/*
 * Sets the offsets of each RecyclerView item. In a grid it shares the side spacing out by column
 * so that every column ends up the same width, and full-row items get no offsets. Any other layout
 * manager gives every item the full spacing on both sides and the bottom spacing.
 */
package com.cynemex.laimailive.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description : 网格列表的间距。左右外边距为 horizontalSpace，两列之间也是 horizontalSpace；每项下方
 * verticalSpace。占满整行的项（例如列表头）不加间距
 */
public class SpaceItemDecorationCommend extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecorationCommend(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Both checks guard the casts below; a linear list, or an item without grid layout params,
        // falls to the else branch.
        if (layoutManager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // An item spanning the whole row or more gets no offsets at all, not even the bottom
            // spacing.
            if (lp.getSpanSize() >= spanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            // Each column gets the same total width: for two columns, space + space/2 on each.
            int column = lp.getSpanIndex();
            // Worked example with 3 columns and space 30: column 0 gets 30 and 10, column 1 gets
            // 20 and 20, column 2 gets 10 and 30. Each total is 40 and each gap is 30. When space
            // does not divide evenly, integer division can be off by a pixel. An item wider than
            // one span uses its starting column.
            int left = horizontalSpace - column * horizontalSpace / spanCount;
            int right = (column + 1) * horizontalSpace / spanCount;
            outRect.set(left, 0, right, verticalSpace);
        } else {
            outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
        }
    }
}
