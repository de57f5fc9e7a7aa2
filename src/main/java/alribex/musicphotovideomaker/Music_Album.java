/*
 * Holds one media entry's id, display name, path and duration, all as public mutable strings.
 */
package alribex.musicphotovideomaker;

public class Music_Album {
    public String id;
    public String name;
    public String path;
    public String duration;
}
