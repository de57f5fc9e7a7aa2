/*
 * Calls onScrolledToEnd on every scroll event once the list cannot scroll further down, so it can
 * fire repeatedly at the bottom.
 */
package alribex.effectsmaker.utils;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    public EndlessOnScrollListener() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();

        }
    }

    public abstract void onScrolledToEnd();
}
