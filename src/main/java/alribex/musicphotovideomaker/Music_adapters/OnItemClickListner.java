/*
 * Callback for an item click that receives the clicked view and the item of type T.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(final View view, final T item);
}
