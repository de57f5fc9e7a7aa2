/*
 * Adds a bottom gap beneath each RecyclerView row that has an adapter position. The gap is 10 dp,
 * converted to pixels for the current screen density every time offsets are requested.
 */
package alribex.effectsmaker.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UAF_MyItemDecoration extends RecyclerView.ItemDecoration {
   private Context context;
   public UAF_MyItemDecoration(Context context) {
      this.context=context;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      int position = parent.getChildAdapterPosition(view);
      // On a display density of 2.0, 10 dp becomes 20 px, and the int cast drops any fraction.
      int bottomSpacePx =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            10,context.getResources().getDisplayMetrics());

      // Views without an adapter position get no gap.
      if (position > RecyclerView.NO_POSITION) {
         outRect.bottom = bottomSpacePx;
      }
   }

}
