/*
 * Shows a bottom sheet where the user picks a fixed-length window of an audio track on a range
 * seek bar, with the start, end and total times shown as mm:ss or hh:mm:ss. onCreateView reads the
 * arguments "duration" (milliseconds) and "fixGap" (seconds) and only then configures the bar,
 * because setCrystalSeekbarListeners needs both values. Each time the user releases a thumb, the
 * labels are updated and a UAF_AudioListActivity host is told the new start second. The use button
 * reports the current start second once more and closes the sheet; the cancel button only closes
 * it.
 */
package alribex.effectsmaker.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DecimalFormat;

import alribex.effectsmaker.activity.UAF_AudioListActivity;
import alribex.musicphotovideomaker.R;

public class AudioCutBottomFragment extends BottomSheetDialogFragment {
    TextView audioEndTextView;
    Button cancelButton;
    TextView cutEndTextView;
    TextView cutStartTextView;
    Button useButton;
    CrystalRangeSeekbar crystalRangeSeekbar;
    private int duration; // in ms
    private int fixedGap;     // in seconds

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_audio_cut_bottom, container, false);

        audioEndTextView = view.findViewById(R.id.tv_audio_end);
        cancelButton = view.findViewById(R.id.bt_close);
        cutEndTextView = view.findViewById(R.id.tv_cut_end);
        crystalRangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        cutStartTextView = view.findViewById(R.id.tv_cut_start);
        useButton = view.findViewById(R.id.bt_trim);

        // Reports only the start second; the end is implied by the fixed gap. A host of any other
        // type gets no call, and the sheet is dismissed either way.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof UAF_AudioListActivity) {
                    ((UAF_AudioListActivity) getActivity()).audioSelected(crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                AudioCutBottomFragment.this.dismiss();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioCutBottomFragment.this.dismiss();
            }
        });

        // The fragment must be created with an arguments bundle; a missing key reads as 0, which
        // gives a zero-length bar or window.
        Bundle bundle = getArguments();
        duration = bundle.getInt("duration");
        fixedGap = bundle.getInt("fixGap");
        setCrystalSeekbarListeners();
        return view;
    }


    public void setCrystalSeekbarListeners() {
        // Integer division drops the partial second, so 95500 ms gives 95.
        int audioSeconds = duration / 1000; // ms to sec

        // Holds the two thumbs fixedGap seconds apart, so dragging moves the whole window.
        crystalRangeSeekbar.setFixGap(fixedGap); // fixed gap;
        crystalRangeSeekbar.setMaxValue(audioSeconds);
        crystalRangeSeekbar.setMinValue(0);
        crystalRangeSeekbar.setLeft(0);
        crystalRangeSeekbar.setRight(12);
        crystalRangeSeekbar.apply();    //Apply new values to UI

        audioEndTextView.setText(makeTimeFormatFromSeconds(audioSeconds));
        // The window starts at 0, so its first end time equals the gap; for a gap of 30 this shows
        // "00:30".
        cutEndTextView.setText(makeTimeFormatFromSeconds(fixedGap));


        // Fires continuously while dragging and only logs; the labels and the host are updated
        // once, on release.
        crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
            }
        });

        crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);

                cutStartTextView.setText(makeTimeFormatFromSeconds(minValue.intValue()));
                cutEndTextView.setText(makeTimeFormatFromSeconds(maxValue.intValue()));
                // The start second goes to the host here on every release, before the use button
                // is pressed.
                if (getActivity() instanceof UAF_AudioListActivity) {
                    ((UAF_AudioListActivity) getActivity()).changedAudioStartTime(minValue.intValue());
                }
            }
        });
    }

    /**
     * Formats whole seconds as two-digit fields: 125 gives "02:05". The hour form starts at 3599,
     * so 3599 gives "00:59:59" and 3725 gives "01:02:05".
     */
    public String makeTimeFormatFromSeconds(int totalSecs) {
        DecimalFormat format = new DecimalFormat("00");
        if (totalSecs < 3599) {
            int mins = (totalSecs / 60) + Integer.parseInt("0");
            int secs = (totalSecs % 60) + Integer.parseInt("0");
            return "" + format.format(mins) + ":" + format.format(secs);
        } else {
            int mins = (totalSecs / 60) + Integer.parseInt("0");
            int secs = (totalSecs % 60) + Integer.parseInt("0");
            int hours = (mins / 60) + Integer.parseInt("0");
            mins = (mins % 60) + Integer.parseInt("0");
            return "" + format.format(hours) + ":" + format.format(mins) + ":" + format.format(secs);
        }

    }


}
