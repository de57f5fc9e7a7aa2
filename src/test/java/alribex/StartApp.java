/*
 * Apart from the launch itself, the test waits up to ten seconds for any RecyclerView in the
 * window to get items, then walks the view tree once to print it. The server is stopped in
 * finally, even when launching or waiting throws.
 */
package alribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alribex.standin.StandInServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stand-in server on 127.0.0.1,
 * points the app's settings at it, launches the manifest's launcher activity under Robolectric and
 * prints what the screen shows, then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher intent names the activity only as a class name string. The class is
            // loaded by that name and built with the same intent.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            View root = activity.getWindow().getDecorView();
            // idleUntil returns false on timeout and that result is ignored, so the screen is
            // still printed after ten seconds even when no list has filled.
            TestSupport.idleUntil(() -> filled(root), 10000);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(root, activity);
        } finally {
            server.stop();
        }
    }

    /**
     * True as soon as any RecyclerView at or below view has an adapter with at least one item. The
     * search is depth-first and stops at the first hit. A tree with no RecyclerView never counts
     * as filled.
     */
    private static boolean filled(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (filled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, Activity activity) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        // Only views that have both a click listener and an id are listed, by their resource entry
        // name.
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            System.out.println("  button: " + activity.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
