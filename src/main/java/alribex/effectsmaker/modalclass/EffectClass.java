package alribex.effectsmaker.modalclass;

import org.parceler.Parcel;

/**
 * One effect template as the video-status API sends it (fields named as its JSON names them).
 * width is 960 for landscape and 540 for portrait; duration is in seconds.
 */
@Parcel
public class EffectClass {

    String id;
    String name;
    String image_url;
    String video_url;
    String asset_url;
    String asset_name;
    int width;
    int duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }
}
