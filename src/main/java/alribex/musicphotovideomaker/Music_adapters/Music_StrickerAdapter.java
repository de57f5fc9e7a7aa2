/*
 * Supplies a sticker picker with one image cell for each drawable resource id in a list that the
 * caller gives. The list sets the count and the items, and each cell's ImageView shows the id at
 * that position. Cells are inflated once and reused when the view passes in a recycled one.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import alribex.musicphotovideomaker.R;

public class Music_StrickerAdapter extends BaseAdapter {

  private Context mContext;
  ArrayList<Integer> icons;
  private LayoutInflater inflater;
  private ImageView img_stricker;

  /**
   * The caller's list is stored as given, not copied, so later changes to it change what the
   * adapter reports.
   */
  public Music_StrickerAdapter(Context ctx,ArrayList<Integer> icons) {
    this.mContext = ctx;
    this.icons = icons;
  }

  @Override
  public int getCount() {
    return icons.size();
  }

  @Override
  public Object getItem(int position) {
    return icons.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item id, so ids are not stable if the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    inflater = (LayoutInflater.from(mContext));

    // A recycled view is reused and only its image is reset. Passing the parent with false gives
    // it layout params without attaching it.
    if (view == null) {
      view = inflater.inflate(R.layout.music_sticker_item, parent, false);
    }
    img_stricker=view.findViewById(R.id.image_editing);
    img_stricker.setImageResource(icons.get(position));
    return view;
  }
}
