/*
 * Adds a bottom offset only to the view bound to the adapter's last position and leaves every
 * other item's offsets as they are.
 */
package com.peldavik.kiwari.appmaster.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room below the last item so it can scroll clear of a floating button.
 */
public class SpaceLastItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 72;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION rules out views that are being removed or are not bound.
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            // 72 dp converted to pixels: at density 2.0 this is 144 px, and at 2.75 it is 198 px.
            outRect.bottom = Math.round(SPACE_DP * view.getResources().getDisplayMetrics().density);
        }
    }
}
