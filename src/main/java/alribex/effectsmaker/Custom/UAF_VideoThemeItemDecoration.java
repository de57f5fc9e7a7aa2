/*
 * Gives every RecyclerView item the same spacing on all four sides, using the pixel value passed
 * to the constructor; the stored context is not read when offsets are computed.
 */
package alribex.effectsmaker.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UAF_VideoThemeItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    public Context context;

    public UAF_VideoThemeItemDecoration(Context context, int mSpace) {
        this.context=context;
        this.mSpace=mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=mSpace;
        outRect.right=mSpace;
        outRect.bottom=mSpace;
        outRect.top=mSpace;
    }

}
