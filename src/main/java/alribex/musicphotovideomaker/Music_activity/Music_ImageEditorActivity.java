/*
 * Edits one picked photo: the file at index "position" of Music_MainActivity.mResults is decoded
 * and one of 12 colour effects is applied to it. Texts kept in Constant.mTextDetailArray are drawn
 * over a copy on every render. The tool grid chooses what the option grid or the size bar changes
 * on the selected text, and touches on the image select and drag texts in photo pixels. Save draws
 * the result without the selection frame into a new JPEG and swaps its path into the list.
 */
package alribex.musicphotovideomaker.Music_activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import alribex.musicphotovideomaker.Music_adapters.Music_ColorAdapter;
import alribex.musicphotovideomaker.Music_adapters.Music_ImageEffectsAdapter;
import alribex.musicphotovideomaker.Music_adapters.Music_StrickerAdapter;
import alribex.musicphotovideomaker.Music_adapters.Music_TextGradientAdapter;
import alribex.musicphotovideomaker.Music_adapters.Music_TextPatternAdapter;
import alribex.musicphotovideomaker.Music_adapters.Music_TextStyleAdapter;
import alribex.musicphotovideomaker.Music_view.Constant;
import alribex.musicphotovideomaker.R;
import alribex.musicphotovideomaker.Util.TextDetails;

/**
 * Edits one picked photo (extra "position" into Music_MainActivity.mResults): a colour effect and
 * texts styled by the tools of Constant.txt_tools_icons. Save writes a new JPEG and puts its path in
 * the selection in place of the original; back leaves the selection as it was.
 */
public class Music_ImageEditorActivity extends AppCompatActivity {

    /** The photo under each of the 12 effects, as thumbnails, read by Music_ImageEffectsAdapter. */
    public static ArrayList<Bitmap> bitmapPreview = new ArrayList<>();
    /**
     * The tool grid reports the tapped position, which is compared with these values, so the order
     * of Constant.txt_tools_icons decides what each icon does.
     */
    private static final int TOOL_ADD = 0, TOOL_FONT = 1, TOOL_SIZE = 2, TOOL_COLOR = 3, TOOL_GRADIENT = 4, TOOL_PATTERN = 5, TOOL_SHADOW = 6;
    /**
     * tool -1 means no option tool has been chosen yet, so an option tap then only re-renders.
     */
    private int position, tool = -1;
    /**
     * photo stays the decoded original, and edited is photo with the chosen effect; texts are
     * never drawn into either, only into the copies that draw makes.
     */
    private Bitmap photo, edited;
    private TextDetails selected;
    /**
     * Last touch point in photo pixels, used to turn each move into a drag distance.
     */
    private float lastX, lastY;
    private ImageView iv_editor_image;
    private GridView gv_tool_options;
    private SeekBar sb_text_size;
    private Music_ImageEffectsAdapter effectsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_image_editor);
        position = getIntent().getIntExtra("position", 0);
        photo = decode(Music_MainActivity.mResults.get(position));
        // There is no effect at first, so edited is photo itself; draw copies it before drawing on
        // it.
        edited = photo;
        // A new photo starts with no texts.
        Constant.mTextDetailArray.clear();

        // The thumbnail is 120 pixels wide and keeps the aspect ratio: a 1080 x 1920 photo gives
        // 120 x 213 after integer division.
        Bitmap thumb = Bitmap.createScaledBitmap(photo, 120, 120 * photo.getHeight() / photo.getWidth(), true);
        bitmapPreview.clear();
        // Effects are numbered 0 to 11; 0 has no case in applyEffect and keeps the identity
        // matrix, so its preview is the plain photo.
        for (int i = 0; i < 12; i++) {
            bitmapPreview.add(applyEffect(thumb, i));
        }
        iv_editor_image = findViewById(R.id.iv_editor_image);
        iv_editor_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps move events coming after the down.
                return touch(event);
            }
        });

        final RecyclerView rv_effects = findViewById(R.id.rv_effects);
        rv_effects.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectsAdapter = new Music_ImageEffectsAdapter(this);
        rv_effects.setAdapter(effectsAdapter);
        // The adapter reports no taps, so each row it shows gets its own click listener.
        rv_effects.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row no longer bound reports -1, which setEffect ignores.
                        setEffect(rv_effects.getChildAdapterPosition(view));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        ArrayList<Integer> icons = new ArrayList<>();
        for (int icon : Constant.txt_tools_icons) {
            icons.add(icon);
        }
        GridView gv_tools = findViewById(R.id.gv_tools);
        gv_tools.setAdapter(new Music_StrickerAdapter(this, icons));
        gv_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                selectTool(pos);
            }
        });

        gv_tool_options = findViewById(R.id.gv_tool_options);
        gv_tool_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                chooseOption(pos);
            }
        });
        sb_text_size = findViewById(R.id.sb_text_size);
        // Text sizes are in photo pixels, so the bar reaches half the photo width; sizes below 8
        // are raised to 8.
        sb_text_size.setMax(photo.getWidth() / 2);
        sb_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selected != null) {
                    selected.size = Math.max(8, progress);
                    render();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        render();
    }

    /** Decodes the photo, sampled down so its longer side stays near 1080 pixels. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000 x 3000 photo gives 4000 / 1080 = 3 and is decoded at about a third of
        // each side; up to a longer side of 2159 pixels the factor stays 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap applyEffect(Bitmap src, int effect) {
        ColorMatrix m = new ColorMatrix();
        switch (effect) {
            case 1: // grey
                m.setSaturation(0);
                break;
            case 2: // sepia
                m.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1f, 0.9f, 0.7f, 1f);
                m.postConcat(tone);
                break;
            case 3: // invert
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4: // bright
                m.set(new float[]{1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0});
                break;
            case 5: // dark
                m.setScale(0.6f, 0.6f, 0.6f, 1f);
                break;
            case 6: // vivid
                m.setSaturation(2);
                break;
            case 7: // faded
                m.setSaturation(0.4f);
                break;
            case 8: // warm
                m.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 9: // cool
                m.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case 10: // contrast
                m.set(new float[]{1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0});
                break;
            case 11: // red and blue swapped
                m.set(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
        }
        // The matrix is applied pixel by pixel, as a ColorMatrixColorFilter would draw it.
        float[] a = m.getArray();
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] c = new int[4], o = new int[4];
        for (int i = 0; i < px.length; i++) {
            c[0] = Color.red(px[i]);
            c[1] = Color.green(px[i]);
            c[2] = Color.blue(px[i]);
            c[3] = Color.alpha(px[i]);
            for (int r = 0; r < 4; r++) {
                // Row r of the 4 x 5 matrix gives channel r (red, green, blue, alpha) from all
                // four inputs plus an offset. With invert, red 200 becomes -200 + 255 = 55; with
                // contrast, 200 becomes 1.5 * 200 - 64 = 236.
                float v = a[r * 5] * c[0] + a[r * 5 + 1] * c[1] + a[r * 5 + 2] * c[2] + a[r * 5 + 3] * c[3] + a[r * 5 + 4];
                // The cast truncates before the clamp, so bright turns 230 into 280, which is kept
                // as 255.
                o[r] = Math.max(0, Math.min(255, (int) v));
            }
            px[i] = Color.argb(o[3], o[0], o[1], o[2]);
        }
        // A new bitmap is returned and src is left as it was.
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private void setEffect(int effect) {
        if (effect < 0) {
            return;
        }
        // The effect is always applied to the original photo, so a second effect replaces the
        // first instead of adding to it.
        edited = applyEffect(photo, effect);
        effectsAdapter.setSelectedItem(effect);
        render();
    }

    /** Add opens the text dialog and shadow toggles at once; the others show their choices. */
    private void selectTool(int pos) {
        if (pos == TOOL_ADD) {
            addText();
            return;
        }
        // Every tool but Add works on the selected text, so without one the tap does nothing.
        if (selected == null) {
            return;
        }
        tool = pos;
        BaseAdapter adapter = null;
        if (pos == TOOL_FONT) {
            adapter = new Music_TextStyleAdapter(this, this);
        } else if (pos == TOOL_COLOR) {
            adapter = new Music_ColorAdapter(this, this);
        } else if (pos == TOOL_GRADIENT) {
            adapter = new Music_TextGradientAdapter(this, this);
        } else if (pos == TOOL_PATTERN) {
            adapter = new Music_TextPatternAdapter(this);
        } else if (pos == TOOL_SHADOW) {
            // Shadow has no options: it flips at once and leaves adapter null, which hides the
            // option grid.
            selected.shadow = !selected.shadow;
            render();
        }
        gv_tool_options.setAdapter(adapter);
        gv_tool_options.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        // Size shows the bar instead of the grid and sets it to the text's current size.
        sb_text_size.setVisibility(pos == TOOL_SIZE ? View.VISIBLE : View.GONE);
        if (pos == TOOL_SIZE) {
            sb_text_size.setProgress((int) selected.size);
        }
    }

    /** A colour clears gradient and pattern; a gradient and a pattern replace each other. */
    private void chooseOption(int pos) {
        // pos is used as an index into Constant.font_name, Constant.color, Constant.gradient or
        // Constant.txt_pattern, so each option adapter must list its items in the same order as
        // its array.
        if (tool == TOOL_FONT) {
            selected.font = pos;
        } else if (tool == TOOL_COLOR) {
            selected.color = Constant.color[pos];
            // -1 means unset; paint checks gradient before pattern, and these resets keep at most
            // one of them set.
            selected.gradient = -1;
            selected.pattern = -1;
        } else if (tool == TOOL_GRADIENT) {
            selected.gradient = pos;
            selected.pattern = -1;
        } else if (tool == TOOL_PATTERN) {
            selected.pattern = pos;
            selected.gradient = -1;
        }
        render();
    }

    /** Asks for a text; a non-empty one is placed on the photo and selected. */
    private void addText() {
        final View view = getLayoutInflater().inflate(R.layout.music_dialog_add_text, null);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = ((EditText) view.findViewById(R.id.et_add_text)).getText().toString().trim();
                        if (text.length() > 0) {
                            // A new text starts a tenth of the width from the left, with its
                            // baseline at half height and its size a tenth of the width; on a
                            // 1080-wide photo, x and size are both 108.
                            selected = new TextDetails(text, photo.getWidth() / 10f, photo.getHeight() / 2f, photo.getWidth() / 10f);
                            Constant.mTextDetailArray.add(selected);
                            render();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** A tap selects the text under it; a drag moves the selected text. */
    private boolean touch(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // Inverting the ImageView's matrix turns view coordinates into photo pixels, where texts
        // are placed and measured.
        iv_editor_image.getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every text is tested and the last hit wins, which is the one drawn on top; a tap on
            // no text keeps the previous selection.
            for (TextDetails t : Constant.mTextDetailArray) {
                if (bounds(t, paint(t)).contains(p[0], p[1])) {
                    selected = t;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && selected != null) {
            selected.x += p[0] - lastX;
            selected.y += p[1] - lastY;
        }
        // Updated on every event, down included, so a drag is measured from where the finger went
        // down.
        lastX = p[0];
        lastY = p[1];
        render();
        return true;
    }

    private Paint paint(TextDetails t) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(t.size);
        paint.setColor(t.color);
        // font -1 keeps the default typeface. The typeface is set before bounds measures the text,
        // so a gradient fits the text in its real font.
        if (t.font >= 0) {
            paint.setTypeface(Typeface.createFromAsset(getAssets(), Constant.font_name[t.font]));
        }
        if (t.gradient >= 0) {
            // The gradient image is stretched over the text's bounds.
            Bitmap g = BitmapFactory.decodeResource(getResources(), Constant.gradient[t.gradient]);
            BitmapShader shader = new BitmapShader(g, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            // FILL stretches the gradient image over the text box without keeping its aspect
            // ratio.
            m.setRectToRect(new RectF(0, 0, g.getWidth(), g.getHeight()), bounds(t, paint), Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
        } else if (t.pattern >= 0) {
            Bitmap tile = BitmapFactory.decodeResource(getResources(), Constant.txt_pattern[t.pattern]);
            // REPEAT tiles the pattern from the photo's origin, not from the text's position.
            paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        return paint;
    }

    private RectF bounds(TextDetails t, Paint paint) {
        // An approximate box reaching size above the baseline and a quarter of size below it.
        // Example: size 100 at (108, 960) with text measuring 300 wide gives (108, 860) to (408,
        // 985).
        return new RectF(t.x, t.y - t.size, t.x + paint.measureText(t.text), t.y + t.size / 4);
    }

    /** The photo with its effect and texts; the selected text is framed unless saving. */
    private Bitmap draw(boolean saving) {
        // A mutable copy is made each time, so edited stays untouched and each render starts
        // clean; it also works when edited is the immutable bitmap that applyEffect returns.
        Bitmap out = edited.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // Texts are drawn in list order, so later ones cover earlier ones, matching the last-hit
        // rule in touch.
        for (TextDetails t : Constant.mTextDetailArray) {
            Paint paint = paint(t);
            if (t.shadow) {
                // Drawn on its own, black and blurred, so a gradient or pattern does not colour it.
                Paint shadow = new Paint(paint);
                shadow.setShader(null);
                shadow.setColor(Color.BLACK);
                shadow.setMaskFilter(new BlurMaskFilter(t.size / 10, BlurMaskFilter.Blur.NORMAL));
                // Offset and blur grow with the size: at size 100 the shadow sits 5 pixels right
                // and down, with a blur radius of 10.
                canvas.drawText(t.text, t.x + t.size / 20, t.y + t.size / 20, shadow);
            }
            canvas.drawText(t.text, t.x, t.y, paint);
            if (!saving && t == selected) {
                Paint frame = new Paint();
                frame.setStyle(Paint.Style.STROKE);
                frame.setColor(Color.WHITE);
                canvas.drawRect(bounds(t, paint), frame);
            }
        }
        return out;
    }

    private void render() {
        iv_editor_image.setImageBitmap(draw(false));
    }

    private void save() {
        // Each save gets a new name in the app's external files folder, so earlier edits are not
        // overwritten.
        File file = new File(getExternalFilesDir(null), "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so the saved image is opaque.
            draw(true).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the screen stays open and the list keeps its old path.
            return;
        }
        // The new path replaces the entry at position, and RESULT_OK tells the caller the list
        // changed.
        Music_MainActivity.mResults.set(position, file.getAbsolutePath());
        setResult(RESULT_OK);
        finish();
    }
}
