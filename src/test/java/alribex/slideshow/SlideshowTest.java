/*
 * Runs the slideshow path end to end under Robolectric. Four JPEGs are written to external storage
 * and listed through TestSupport.MediaStoreRows; home Start leads to photo selection, and three
 * picks open the preview. Create drives ImageCreatorService and then CreateVideoService to write a
 * real mp4, which My Album plays, shares and deletes. The test starts each service by hand from
 * the intent the shadow records, and uses TestSupport.idleUntil to pump the looper while
 * background work finishes. Helpers depend on a fixed order: selection fills the media rows before
 * the provider is registered and the home screen is built, and preview calls selection. The
 * rendering test needs ffprobe on the PATH.
 */
package alribex.slideshow;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import alribex.TestSupport;
import alribex.musicphotovideomaker.Animation_Theme.THEMES2_EFFECTS;
import alribex.musicphotovideomaker.Music_Mask.FinalMaskBitmap3D.EFFECT;
import alribex.musicphotovideomaker.Music_activity.Music_ImageSelectionActivity;
import alribex.musicphotovideomaker.Music_activity.Music_MainActivity;
import alribex.musicphotovideomaker.Music_activity.Music_MyCreationActivity;
import alribex.musicphotovideomaker.Music_activity.Music_PlayVideoFromMyCreationActivity;
import alribex.musicphotovideomaker.Music_activity.Music_PreviewActivity;
import alribex.musicphotovideomaker.Music_activity.Music_ProgressActivity;
import alribex.musicphotovideomaker.MyApplication;
import alribex.musicphotovideomaker.OnProgressReceiver;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.service.CreateVideoService;
import alribex.musicphotovideomaker.service.ImageCreatorService;

import static alribex.musicphotovideomaker.service.CreateVideoService.getProgress;
import static alribex.musicphotovideomaker.service.ImageCreatorService.getEffect;
import static alribex.musicphotovideomaker.service.ImageCreatorService.getFrameCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths of the written photos in creation order: p0, p1 and p2 under DCIM/Camera, then s3
     * under Pictures/Screenshots. Tests index into it to check the selection order.
     */
    private final List<String> photos = new ArrayList<>();

    private Music_ImageSelectionActivity selection() throws IOException {
        // The registered provider reports these rows with two columns, the file path and the
        // bucket name.
        TestSupport.MediaStoreRows.columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The rows are static, so they are cleared before refilling to keep them from piling up
        // over earlier tests.
        TestSupport.MediaStoreRows.rows.clear();
        for (int i = 0; i < 4; i++) {
            // For i below 3 the name is p0 to p2 under DCIM/Camera; i equal to 3 gives s3 under
            // Pictures/Screenshots. That leaves three photos in Camera and one in Screenshots.
            File file = new File(Environment.getExternalStorageDirectory(), (i < 3 ? "DCIM/Camera/p" : "Pictures/Screenshots/s") + i + ".jpg");
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red level differs per photo (0, 80, 160, 240), so each file has different
            // content.
            bitmap.eraseColor(Color.rgb(80 * i, 200, 40));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The bucket is the parent folder's name, Camera or Screenshots.
            TestSupport.MediaStoreRows.rows.add(new Object[]{file.getPath(), file.getParentFile().getName()});
            photos.add(file.getPath());
        }
        // Registered only after the rows are filled, so the selection screen's first query already
        // sees all four.
        Robolectric.setupContentProvider(TestSupport.MediaStoreRows.class, "media");
        // Granting storage up front lets Start open selection without a permission round.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Music_MainActivity home = Robolectric.buildActivity(Music_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        return open(home, Music_ImageSelectionActivity.class);
    }

    private Music_PreviewActivity preview() throws IOException {
        Music_ImageSelectionActivity selection = selection();
        // Picks the first three photos of the first folder, in grid order.
        for (int i = 0; i < 3; i++) {
            row(selection, R.id.rvPhotos, i).performClick();
        }
        selection.findViewById(R.id.btnDone).performClick();
        return open(selection, Music_PreviewActivity.class);
    }

    /**
     * Fails unless the next started activity is of the given type, then builds it from that intent
     * with the full lifecycle.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(Activity activity, int list, int position) {
        // Idles first, so pending adapter updates and layout run before the view holder is looked
        // up; a position that was never laid out would give a null holder.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int list, int position) {
        return ((CheckBox) row(activity, list, position).findViewById(R.id.cbSelect)).isChecked();
    }

    @Test // job 5: home Start -> folders and photos; Done with one photo refused, three open the preview
    public void selectsPhotos() throws IOException {
        Music_ImageSelectionActivity selection = selection();
        RecyclerView grid = selection.findViewById(R.id.rvPhotos);
        // Folder 0 is Camera, with its photo count in parentheses.
        assertEquals("Camera (3)", text(row(selection, R.id.rvFolders, 0), R.id.tvFolderName));
        // Screenshots holds one photo; switching back to Camera shows three.
        row(selection, R.id.rvFolders, 1).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        row(selection, R.id.rvFolders, 0).performClick();
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping p1 twice selects and then unselects it, which leaves only p0 selected.
        row(selection, R.id.rvPhotos, 0).performClick();
        row(selection, R.id.rvPhotos, 1).performClick();
        row(selection, R.id.rvPhotos, 1).performClick();
        assertEquals("1 selected", text(selection.getWindow().getDecorView(), R.id.tvCount));
        selection.findViewById(R.id.btnDone).performClick();
        // One photo is refused with a toast, and no screen starts.
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());
        // The tap order is now p0, p2, p1, so p1's row shows number 3. mResults follows that tap
        // order rather than the grid order.
        row(selection, R.id.rvPhotos, 2).performClick();
        row(selection, R.id.rvPhotos, 1).performClick();
        assertEquals("3", text(row(selection, R.id.rvPhotos, 1), R.id.tvNumber));
        selection.findViewById(R.id.btnDone).performClick();
        open(selection, Music_PreviewActivity.class);
        assertEquals(List.of(photos.get(0), photos.get(2), photos.get(1)), Music_MainActivity.mResults);
    }

    @Test // job 6: preview pages photos, picks a theme and a frame (frameFile at the video size, the check mark moves)
    public void previewPicksThemeAndFrame() throws IOException {
        Music_PreviewActivity preview = preview();
        // One step back from a fresh preview shows 3/3.
        preview.findViewById(R.id.ivPrev).performClick();
        assertEquals("3/3", text(preview.getWindow().getDecorView(), R.id.tvIndex));
        RecyclerView themes = preview.findViewById(R.id.rvThemes);
        // There is one theme row per THEMES2_EFFECTS value; row 1 is Love.
        assertEquals(THEMES2_EFFECTS.values().length, themes.getAdapter().getItemCount());
        assertEquals("Love", text(row(preview, R.id.rvThemes, 1), R.id.tvThemeName));
        // Taps go to the clickableView inside the row, not to the row itself.
        row(preview, R.id.rvThemes, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(THEMES2_EFFECTS.Love, MyApplication.getInstance().getSelectedTheme());
        assertTrue(checked(preview, R.id.rvThemes, 1));
        assertFalse(checked(preview, R.id.rvThemes, 0));
        // Frame row 0 is checked before any frame is picked.
        assertTrue(checked(preview, R.id.rvFrames, 0));
        // Picking frame 2 writes FileUtils.frameFile at exactly VIDEO_WIDTH by VIDEO_HEIGHT, and
        // moves the check mark from row 0 to row 2.
        row(preview, R.id.rvFrames, 2).findViewById(R.id.clickableView).performClick();
        Bitmap frame = BitmapFactory.decodeFile(FileUtils.frameFile.getPath());
        assertEquals(MyApplication.VIDEO_WIDTH, frame.getWidth());
        assertEquals(MyApplication.VIDEO_HEIGHT, frame.getHeight());
        assertTrue(checked(preview, R.id.rvFrames, 2));
        assertFalse(checked(preview, R.id.rvFrames, 0));
        // Frame 1 is bordr_1. The preview reports that resource id, and ivFrame shows a drawable
        // made from it.
        row(preview, R.id.rvFrames, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(R.drawable.bordr_1, preview.getFrame());
        assertEquals(R.drawable.bordr_1, shadowOf(((ImageView) preview.findViewById(R.id.ivFrame)).getDrawable()).getCreatedFromResId());
        assertTrue(checked(preview, R.id.rvFrames, 1));
        assertFalse(checked(preview, R.id.rvFrames, 2));
        // Going back to row 0 moves the check mark back as well.
        row(preview, R.id.rvFrames, 0).findViewById(R.id.clickableView).performClick();
        assertTrue(checked(preview, R.id.rvFrames, 0));
        assertFalse(checked(preview, R.id.rvFrames, 1));
    }

    @Test // jobs 8, 9: Create renders an mp4 with rising progress (home Start meanwhile opens progress); My Album plays, shares, deletes it
    public void rendersVideoIntoMyAlbum() throws Exception {
        // Runs before any share, because the album later shares the video through the provider.
        TestSupport.resetFileProvider();
        Music_PreviewActivity preview = preview();
        row(preview, R.id.rvFrames, 3).findViewById(R.id.clickableView).performClick();
        preview.findViewById(R.id.btnCreate).performClick();
        // Create starts ImageCreatorService and opens the progress screen.
        Intent creator = shadowOf(app).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), creator.getComponent().getClassName());
        Music_ProgressActivity progress = open(preview, Music_ProgressActivity.class);
        List<Float> image = new CopyOnWriteArrayList<>(), video = new CopyOnWriteArrayList<>();
        // Records every progress value and still forwards it to the progress screen, so the screen
        // updates as it normally would while the test keeps the whole sequence.
        MyApplication.getInstance().setOnProgressReceiver(new OnProgressReceiver() {
            public void onImageProgressFrameUpdate(float p) {
                image.add(p);
                progress.onImageProgressFrameUpdate(p);
            }

            public void onProgressFinish(String path) {
                progress.onProgressFinish(path);
            }

            public void onVideoProgressFrameUpdate(float p) {
                video.add(p);
                progress.onVideoProgressFrameUpdate(p);
            }
        });
        // The shadow only records the start, so the service is created and sent its command here.
        Robolectric.buildService(ImageCreatorService.class, creator).create().startCommand(0, 1);

        // While ImageCreatorService is reported as running, home Start must open the progress
        // screen instead of selection. The list is emptied afterwards so nothing later sees it as
        // still running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = creator.getComponent();
        ShadowActivityManager services = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        services.setServices(List.of(running));
        Music_MainActivity home = Robolectric.buildActivity(Music_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(Music_ProgressActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        services.setServices(Collections.emptyList());

        // A one-slot array lets the lambda keep the intent it finds.
        Intent[] encoder = new Intent[1];
        // Waits up to 60000 for ImageCreatorService, once it has drawn its frames, to start the
        // encoder service.
        assertTrue(TestSupport.idleUntil(() -> (encoder[0] = shadowOf(app).getNextStartedService()) != null, 60000));
        assertEquals(CreateVideoService.class.getName(), encoder[0].getComponent().getClassName());
        Robolectric.buildService(CreateVideoService.class, encoder[0]).create().startCommand(0, 1);
        View clickHere = progress.findViewById(R.id.tv_click_here);
        // The click-here link shows up when the encode has finished.
        assertTrue(TestSupport.idleUntil(() -> clickHere.getVisibility() == View.VISIBLE, 60000));
        // One image update per frame: 40 for three photos.
        assertEquals(getFrameCount(3), image.size());
        // Neither sequence ever goes down, and both end at 100 within 0.01.
        for (List<Float> seen : List.of(image, video)) {
            for (int i = 1; i < seen.size(); i++) {
                assertTrue(seen.get(i) >= seen.get(i - 1));
            }
            assertEquals(100f, seen.get(seen.size() - 1), 0.01f);
        }

        // APP_DIRECTORY must hold exactly one file, the new video.
        File[] videos = FileUtils.APP_DIRECTORY.listFiles();
        assertEquals(1, videos.length);
        // ffprobe decodes and counts the frames, then prints the codec and frame count for each
        // stream and the format duration, without keys.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_name,nb_read_frames:format=duration", "-of", "csv=p=0", videos[0].getPath()).start();
        String probed = new String(probe.getInputStream().readAllBytes()).trim();
        // Expected output: h264 with 40 frames, which is the frame count for three photos, then an
        // aac stream, then a duration of 5.0 followed by further digits.
        assertTrue(probed, probed.matches("h264,40\\s+aac,\\d+\\s+5\\.0\\d+"));

        clickHere.performClick();
        Music_MyCreationActivity album = open(progress, Music_MyCreationActivity.class);
        RecyclerView list = album.findViewById(R.id.rv_my_album);
        // The album fills its adapter asynchronously, so the test waits up to 10000 for it to be
        // set.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null, 10000));
        View item = row(album, R.id.rv_my_album, 0);
        assertEquals(videos[0].getName(), text(item, R.id.list_item_video_title));
        item.findViewById(R.id.list_item_video_thumb).performClick();
        VideoView player = open(album, Music_PlayVideoFromMyCreationActivity.class).findViewById(R.id.videoView);
        assertEquals(videos[0].getPath(), shadowOf(player).getVideoPath());

        Toolbar menu = item.findViewById(R.id.list_item_video_toolbar);
        // The share item of the row's toolbar menu starts a chooser that wraps the send intent.
        menu.getMenu().performIdentifierAction(R.id.action_share_native, 0);
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("alribex.musicphotovideomaker.provider", uri.getAuthority());
        // Reading the shared URI back through the resolver must return the file's full length.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(videos[0].length(), in.readAllBytes().length);
        }
        // Delete first asks for confirmation, and the positive button confirms it.
        menu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list update run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(videos[0].exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test // job 9: after a delete in My Album, each remaining row plays its own video
    public void rowsPlayTheirOwnVideoAfterDelete() throws IOException {
        // Empty files are enough here, since the player is only checked for the path it was given.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            assertTrue(new File(FileUtils.APP_DIRECTORY, name).createNewFile());
        }
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Music_MainActivity home = Robolectric.buildActivity(Music_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_myalbum).performClick();
        Music_MyCreationActivity album = open(home, Music_MyCreationActivity.class);
        RecyclerView list = album.findViewById(R.id.rv_my_album);
        // The album's adapter is set asynchronously, so the test waits for it.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null, 10000));
        ((Toolbar) row(album, R.id.rv_my_album, 0).findViewById(R.id.list_item_video_toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After row 0 is deleted, rows 0 and 1 must each play the file named in their own title. A
        // row still bound to its old position would play its neighbour's file.
        for (int i = 0; i < 2; i++) {
            View item = row(album, R.id.rv_my_album, i);
            item.findViewById(R.id.list_item_video_thumb).performClick();
            VideoView player = open(album, Music_PlayVideoFromMyCreationActivity.class).findViewById(R.id.videoView);
            assertEquals(text(item, R.id.list_item_video_title), new File(shadowOf(player).getVideoPath()).getName());
        }
    }

    @Test // rule: ffmpeg's time= as percent of the video, and the progress screen's 25/75 split of image and video
    public void progressArithmetic() {
        // 2.50 s of a 5 s video is 50 percent.
        assertEquals(50f, getProgress("frame=   20 fps=0.0 q=-1.0 size=   0kB time=00:00:02.50 bitrate=N/A", 5f), 0.01f);
        // 01:01:01.50 is 3600 + 60 + 1.5 = 3661.5 s, exactly half of 7323.
        assertEquals(50f, getProgress("time=01:01:01.50", 7323f), 0.01f);
        // 9 s of a 5 s video is held at 100.
        assertEquals(100f, getProgress("time=00:00:09.00", 5f), 0.01f);
        // The result is -1 for a line with no time= field, and for a duration of 0.
        assertEquals(-1f, getProgress("Stream #0:0: Video: h264", 5f), 0.01f);
        assertEquals(-1f, getProgress("time=00:00:01.00", 0f), 0.01f);
        Music_ProgressActivity progress = Robolectric.buildActivity(Music_ProgressActivity.class).setup().get();
        View circle = progress.findViewById(R.id.circularProgress), ring = progress.findViewById(R.id.freshDownloadView1);
        // Image progress counts for one quarter: 40 × 0.25 = 10 on both views.
        progress.onImageProgressFrameUpdate(40f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, (int) ReflectionHelpers.getField(circle, "progress"));
        assertEquals(10, (int) ReflectionHelpers.getField(ring, "progress"));
        // Video progress fills the other three quarters on top of the image part: 25 + 40 × 0.75 =
        // 55 on the ring, while the circle keeps its 10.
        progress.onVideoProgressFrameUpdate(40f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(55, (int) ReflectionHelpers.getField(ring, "progress"));
        assertEquals(10, (int) ReflectionHelpers.getField(circle, "progress"));
    }

    @Test // rule: frames per photo count; each theme's effects in turn, each mask at the video size
    public void framesAndThemeEffects() {
        // No photos give 0 frames, one photo gives 8 and three give 40.
        assertEquals(0, getFrameCount(0));
        assertEquals(8, getFrameCount(1));
        assertEquals(40, getFrameCount(3));
        // The effect at a given index follows the theme's order. Shine turns from DIAMOND_IN at 14
        // to PIN_WHEEL at 15, and Love from LEAF at 3 to CIRCLE_IN at 4.
        assertEquals(EFFECT.DIAMOND_IN, getEffect(THEMES2_EFFECTS.Shine, 14));
        assertEquals(EFFECT.PIN_WHEEL, getEffect(THEMES2_EFFECTS.Shine, 15));
        assertEquals(EFFECT.LEAF, getEffect(THEMES2_EFFECTS.Love, 3));
        assertEquals(EFFECT.CIRCLE_IN, getEffect(THEMES2_EFFECTS.Love, 4));
        // Every theme after the first two maps index 5 to the EFFECT of the same name.
        for (THEMES2_EFFECTS theme : THEMES2_EFFECTS.values()) {
            if (theme.ordinal() > 1) {
                assertEquals(EFFECT.valueOf(theme.name()), getEffect(theme, 5));
            }
            // Each effect in the theme must build a mask at half progress whose area equals the
            // video area.
            for (EFFECT effect : theme.getTheme()) {
                Bitmap mask = effect.getMask(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 0.5f);
                assertEquals(MyApplication.VIDEO_WIDTH * MyApplication.VIDEO_HEIGHT, mask.getWidth() * mask.getHeight());
            }
        }
    }

    @Test // error path: an encode that fails leaves no video and says so
    public void failedEncodeLeavesNoVideo() {
        // Built from a bare intent, with no prepared frames or extras, so the encode has to fail.
        Robolectric.buildService(CreateVideoService.class).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(() -> "Video could not be made".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // After the failure, APP_DIRECTORY holds no files.
        assertEquals(0, FileUtils.APP_DIRECTORY.list().length);
    }
}
