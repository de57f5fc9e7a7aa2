package alribex.musicphotovideomaker.Music_view;

import android.content.Context;
import android.view.View;

/**
 * A pin on a range bar; ConnectingLine draws between pins' x positions.
 */
public class PinView extends View {

    public PinView(Context context) {
        super(context);
    }
}
