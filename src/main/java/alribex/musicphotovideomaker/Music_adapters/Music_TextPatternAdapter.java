/*
 * Lists text pattern thumbnails, one for each drawable id in Constant.txt_pattern. Each cell is
 * inflated fresh and shows the decoded resource after it passes through comman.scaleBitmap.
 */
package alribex.musicphotovideomaker.Music_adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.comman;

public class Music_TextPatternAdapter extends BaseAdapter {

	Context context;

	public Music_TextPatternAdapter(Context con) {
		context = con;
	}

	public int getCount() {
		return Constant.txt_pattern.length;
	}

	public Object getItem(int position) {
		return Constant.txt_pattern[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell is built on each call, and convertView is never reused.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.music_txt_pattern_layout, null);

		ImageView img_txt_pattern = (ImageView) v
				.findViewById(R.id.img_txt_pattern);

		// The resource is fully decoded into a Bitmap on every call, before scaling, so each
		// scroll step repeats the decode.
		img_txt_pattern.setImageBitmap(comman.scaleBitmap(BitmapFactory
				.decodeResource(context.getResources(),
						Constant.txt_pattern[position])));

		return v;
	}
}
