/*
 * Holds one media-store track for passing between screens with Parceler; every value is set once
 * through the constructor and only read afterwards.
 */
package alribex.effectsmaker.modalclass;

import android.net.Uri;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A track from the media store. duration is in milliseconds; image is its album art URI.
 */
@Parcel
public class AudioClass {

    String audioName;
    String audioPath;
    int duration;
    Uri image;
    String albumName;

    /**
     * Parceler rebuilds the object through this constructor when unwrapping it, since the class
     * has no setters.
     */
    @ParcelConstructor
    public AudioClass(String audioName, String audioPath, int duration, Uri image, String albumName) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.duration = duration;
        this.image = image;
        this.albumName = albumName;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getImage() {
        return image;
    }

    public String getAlbumName() {
        return albumName;
    }
}
