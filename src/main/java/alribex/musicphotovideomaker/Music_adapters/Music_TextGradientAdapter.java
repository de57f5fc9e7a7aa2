/*
 * Shows one swatch for each drawable in Constant.gradient by setting that drawable as the
 * background of a freshly inflated image cell. The count and items come directly from that shared
 * array, so its length sets how many swatches appear.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.Settings;

public class Music_TextGradientAdapter extends BaseAdapter {

	Context context;
	Settings setting;
	Activity activity;

	public Music_TextGradientAdapter(Context con, Activity act) {
		context = con;
		setting = Settings.getInstance(context);
		activity = act;
	}

	public int getCount() {
		// The count is the array length, so an empty array yields no cells and a position past the
		// end is never requested.
		return Constant.gradient.length;
	}

	public Object getItem(int position) {
		return Constant.gradient[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is ignored, so every call inflates a new cell, even while scrolling.
		View v = inflater.inflate(R.layout.music_txt_pattern_layout, null);

		ImageView img_txt_pattern = (ImageView) v
				.findViewById(R.id.img_txt_pattern);

		// Before API 16 (Jelly Bean) only the deprecated setBackgroundDrawable exists. From API 16
		// on, setBackground does the same job.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			img_txt_pattern.setBackgroundDrawable(context.getResources()
					.getDrawable(Constant.gradient[position]));
		} else {
			img_txt_pattern.setBackground(context.getResources().getDrawable(
					Constant.gradient[position]));
		}

		return v;
	}
}
