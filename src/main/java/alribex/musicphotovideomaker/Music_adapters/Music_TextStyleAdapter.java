/*
 * Lists font previews, one for each asset path in Constant.font_name. Each freshly inflated row
 * sets its sample TextView to a Typeface loaded from that path.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.Settings;

public class Music_TextStyleAdapter extends BaseAdapter {

	Context context;
	Settings setting;
	Activity activity;

	public Music_TextStyleAdapter(Context con, Activity act) {
		context = con;
		setting = Settings.getInstance(context);
		activity = act;
	}

	public int getCount() {
		return Constant.font_name.length;
	}

	/**
	 * Returns the asset path string, not a Typeface.
	 */
	public Object getItem(int position) {
		return Constant.font_name[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.music_txt_style_layout, null);

		TextView txt_style_sample = (TextView) v
				.findViewById(R.id.txt_style_sample);

		// Each font_name entry must be a path under the app's assets. A new Typeface is loaded
		// from it on every getView call, with nothing cached.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				Constant.font_name[position]);
		txt_style_sample.setTypeface(typeface);

		return v;
	}
}
