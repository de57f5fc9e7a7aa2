package alribex.musicphotovideomaker.Util;

/**
 * One text placed on the photo being edited. x, y are the left end of its baseline in photo pixels;
 * font, gradient and pattern are indexes into Constant.font_name, gradient and txt_pattern, -1 for none.
 */
public class TextDetails {
    public String text;
    public float x, y, size;
    public int color = 0xffffffff;
    public int font = -1, gradient = -1, pattern = -1;
    public boolean shadow;

    public TextDetails(String text, float x, float y, float size) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
