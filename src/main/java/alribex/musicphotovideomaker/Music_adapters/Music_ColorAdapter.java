/*
 * Supplies color swatches for an AdapterView, one per entry of the Constant.color array. getCount
 * and getItem read that array directly, and getView paints each swatch's image box with the color
 * value at its position.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.Settings;

public class Music_ColorAdapter extends BaseAdapter {

    Context context;
    Settings setting;

    Activity activity;

    public Music_ColorAdapter(Context context, Activity activity) {
        this.context = context;
        setting = Settings.getInstance(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The swatch count follows the array length, so adding a color to Constant.color adds a
        // swatch with no change here.
        return Constant.color.length;
    }

    @Override
    public Object getItem(int position) {
        return Constant.color[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated on every call and the recycled view argument is not reused, so
        // every swatch is built from scratch.
        View v = mInflater.inflate(R.layout.music_single_color_item, null);
        ((ImageView) v.findViewById(R.id.img_color_box)).setBackgroundColor(Constant.color[position]);

        return v;
    }
}
