/*
 * Drives the photo editor through the preview screen. open() seeds Music_MainActivity.mResults
 * with two solid-colour 400x300 JPEGs, builds the preview, pages to a photo and starts the editor
 * from the intent recorded by the edit button. Tool positions in the grid are: 0 adds a text
 * through a dialog, then 1 font, 2 size, 3 colour, 4 gradient, 5 pattern, 6 shadow. Choices land
 * in Constant.mTextDetailArray on the selected text. Save writes a new file and puts its path into
 * mResults; back leaves mResults alone.
 */
package alribex.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alribex.TestSupport;
import alribex.musicphotovideomaker.Music_activity.Music_ImageEditorActivity;
import alribex.musicphotovideomaker.Music_activity.Music_PreviewActivity;
import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.TextDetails;

import static alribex.musicphotovideomaker.Music_activity.Music_MainActivity.mResults;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    /**
     * Built by the first open() call in a test. Later calls reuse it, so its page position carries
     * over from one open() to the next.
     */
    private Music_PreviewActivity preview;
    /**
     * The intent last started from the preview. It is passed back to receiveResult so the preview
     * treats the result as the answer to its edit.
     */
    private Intent editIntent;

    // Job 7: from the preview's edit button, an effect and a text styled by every tool, saved into the selection.
    @Test
    public void editSavesEffectAndTextIntoSelection() throws Exception {
        Music_ImageEditorActivity ed = open(1);
        // Row 3 must hold the very same bitmap object as index 3 of the list (assertSame, not
        // equals).
        assertEquals(12, Music_ImageEditorActivity.bitmapPreview.size());
        RecyclerView rv = ed.findViewById(R.id.rv_effects);
        ImageView row = (ImageView) rv.findViewHolderForAdapterPosition(3).itemView;
        assertSame(Music_ImageEditorActivity.bitmapPreview.get(3), ((BitmapDrawable) row.getDrawable()).getBitmap());
        // The pixel check after saving expects red and blue inverted, so this effect is expected
        // to invert them.
        row.performClick();
        addText(ed, "Hello");
        TextDetails t = Constant.mTextDetailArray.get(0);
        tool(ed, 1, 2);
        // The size comes from the seek bar, not from an option cell, so tool 2 is clicked with no
        // option.
        tool(ed, 2, -1);
        ((SeekBar) ed.findViewById(R.id.sb_text_size)).setProgress(60);
        tool(ed, 3, 4);
        assertEquals(Constant.color[4], t.color);
        tool(ed, 4, 1);
        // This gradient does not last: picking a pattern next sets it back to -1, as the list
        // below shows. A text is filled by either a gradient or a pattern, not both.
        assertEquals(1, t.gradient);
        tool(ed, 5, 2);
        tool(ed, 6, -1);
        // Size 60 is the seek bar's progress read back as a float.
        assertEquals(Arrays.asList("Hello", 2, 60f, -1, 2, true), Arrays.asList(t.text, t.font, t.size, t.gradient, t.pattern, t.shadow));
        // The old path is kept so the new file's pixels can be compared with it.
        String original = mResults.get(1);
        ed.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
        assertTrue(ed.isFinishing());
        File saved = new File(mResults.get(1));
        assertNotEquals(original, saved.getPath());
        assertTrue(saved.exists());
        // Pixel (200, 150) lies inside the 400x300 photo. Red and blue must be inverted to within
        // 6 levels of JPEG error, and green is not checked. For b.jpg's 0xff3060c0, red goes from
        // 48 to about 207 and blue from 192 to about 63.
        int before = BitmapFactory.decodeFile(original).getPixel(200, 150);
        int after = BitmapFactory.decodeFile(saved.getPath()).getPixel(200, 150);
        assertEquals(255 - Color.red(before), Color.red(after), 6);
        assertEquals(255 - Color.blue(before), Color.blue(after), 6);
        // The two activities are built separately, so the editor's OK result is handed to the
        // preview by hand.
        shadowOf(preview).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tvIndex)).getText().toString());
        ImageView iv = preview.findViewById(R.id.ivPhoto);
        // Waits up to 5 seconds until the string form of Glide's tag on the photo view contains
        // the saved path.
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(saved.getPath()), 5000));
    }

    // Rules: an empty text adds nothing and leaves the tools idle; each tool acts on the selected text only.
    @Test
    public void toolsActOnSelectedTextOnly() throws Exception {
        Music_ImageEditorActivity ed = open(0);
        // A text made only of spaces counts as empty.
        addText(ed, "   ");
        assertTrue(Constant.mTextDetailArray.isEmpty());
        // With no text, the colour tool opens no option grid.
        tool(ed, 3, -1);
        assertEquals(View.GONE, ed.findViewById(R.id.gv_tool_options).getVisibility());
        addText(ed, "A");
        addText(ed, "B");
        List<TextDetails> texts = Constant.mTextDetailArray;
        TextDetails a = texts.get(0), b = texts.get(1);
        // The newest text, B, is the selected one, so every change below goes to b only. a keeps
        // its defaults: white, size 40, and -1 for no font, pattern or gradient.
        tool(ed, 1, 3);
        tool(ed, 3, 5);
        tool(ed, 5, 1);
        tool(ed, 6, -1);
        tool(ed, 2, -1);
        ((SeekBar) ed.findViewById(R.id.sb_text_size)).setProgress(90);
        assertEquals(Arrays.asList(3, Constant.color[5], 1, true, 90f), Arrays.asList(b.font, b.color, b.pattern, b.shadow, b.size));
        assertEquals(Arrays.asList(-1, 0xffffffff, -1, false, 40f), Arrays.asList(a.font, a.color, a.pattern, a.shadow, a.size));
        // A point half a pixel right of a's x and 5 above its y, in bitmap coordinates.
        float x = a.x + 0.5f, y = a.y - 5;
        touch(ed, MotionEvent.ACTION_DOWN, x, y);
        touch(ed, MotionEvent.ACTION_MOVE, x, y + 100);
        assertEquals(a.y + 100, b.y, 1);
        // A second down on the same point, with no move, selects a, so the gradient picked next
        // goes to a.
        touch(ed, MotionEvent.ACTION_DOWN, x, y);
        tool(ed, 4, 2);
        // Picking a gradient for a clears a's pattern to -1. b keeps pattern 1 and no gradient.
        assertEquals(Arrays.asList(2, -1), Arrays.asList(a.gradient, a.pattern));
        assertEquals(Arrays.asList(-1, 1), Arrays.asList(b.gradient, b.pattern));
    }

    /** Keeps the paints that texts are drawn with, in order. */
    @Implements(Canvas.class)
    public static class TextPaints extends ShadowLegacyCanvas {
        /**
         * Static, so it is shared by every canvas. The test clears it right before the drawing it
         * inspects.
         */
        static final List<Paint> paints = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // Records the paint and then delegates, so the text is still drawn.
            paints.add(paint);
            super.drawText(text, x, y, paint);
        }
    }

    // Rule: the shadow of a text filled with a gradient is drawn black, without the gradient, before the text.
    @Test
    @Config(shadows = TextPaints.class)
    public void shadowIsBlackWhateverTheFill() throws Exception {
        Music_ImageEditorActivity ed = open(0);
        addText(ed, "Hi");
        tool(ed, 4, 1);
        // Cleared after the gradient is applied, so the recorded paints start with the redraw
        // caused by the shadow tool.
        TextPaints.paints.clear();
        tool(ed, 6, -1);
        List<Paint> paints = TextPaints.paints;
        // The first paint is the shadow: black, with no shader. The second is the text itself,
        // which keeps the gradient shader.
        assertEquals(Arrays.asList(Color.BLACK, null), Arrays.asList(paints.get(0).getColor(), paints.get(0).getShader()));
        assertNotNull(paints.get(1).getShader());
    }

    // Rules: a new photo starts with no texts; back leaves the selection unchanged.
    @Test
    public void newPhotoHasNoTextsAndBackKeepsSelection() throws Exception {
        // A text added on photo 0 must not carry over into photo 1's editor.
        addText(open(0), "Old");
        Music_ImageEditorActivity ed = open(1);
        assertTrue(Constant.mTextDetailArray.isEmpty());
        addText(ed, "New");
        // Copied into a separate list, so the comparison is not made against the same live list.
        List<String> before = Arrays.asList(mResults.toArray(new String[0]));
        ed.onBackPressed();
        assertTrue(ed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ed).getResultCode());
        assertEquals(before, mResults);
    }

    private Music_ImageEditorActivity open(int index) throws Exception {
        // mResults is static and cleared here. JUnit makes a new instance for each test, so every
        // test starts with the same two photos.
        if (preview == null) {
            mResults.clear();
            mResults.add(jpeg("a.jpg", 0xff20a040));
            mResults.add(jpeg("b.jpg", 0xff3060c0));
            preview = Robolectric.buildActivity(Music_PreviewActivity.class).setup().get();
        }
        // Pages forward from wherever the preview is now: open(1) after open(0) reaches photo 1.
        for (int i = 0; i < index; i++) {
            preview.findViewById(R.id.ivNext).performClick();
        }
        preview.findViewById(R.id.ivEdit).performClick();
        // The started activity is only recorded, not launched, so the editor is built from that
        // recorded intent.
        editIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Music_ImageEditorActivity.class, editIntent).setup().get();
    }

    private static String jpeg(String name, int color) throws Exception {
        // A 400x300 bitmap of one solid colour, saved as a JPEG at quality 95 in the app's cache
        // folder.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f.getPath();
    }

    private static void addText(Music_ImageEditorActivity ed, String text) {
        // Tool 0 opens the add-text dialog, and the positive button commits the typed text.
        tool(ed, 0, -1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_add_text)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's click posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An option below 0 clicks the tool only, for tools that use no option grid.
     */
    private static void tool(Music_ImageEditorActivity ed, int tool, int option) {
        click(ed.findViewById(R.id.gv_tools), tool);
        if (option >= 0) {
            click(ed.findViewById(R.id.gv_tool_options), option);
        }
    }

    private static void click(GridView g, int pos) {
        // Idles first so the grid has laid out its cells. getChildAt(pos) equals position pos only
        // while the grid's first cell is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        g.performItemClick(g.getChildAt(pos), pos, pos);
    }

    private static void touch(Music_ImageEditorActivity ed, int action, float x, float y) {
        ImageView iv = ed.findViewById(R.id.iv_editor_image);
        float[] p = {x, y};
        // Maps the bitmap coordinates to view coordinates through the image matrix, which is the
        // space the view's touch events use.
        iv.getImageMatrix().mapPoints(p);
        // Down time, event time and meta state are all 0.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }
}
