/*
 * Holds one listed app as a plain bean whose name, logo address and store link are written through
 * setters and read back through getters.
 */
package alribex.musicphotovideomaker.MoreApp;

/**
 * One app of the "APPS" or "APPS_BACK" list of the app-admin answer.
 */
public class UAF_MoreAppModal {

    /**
     * Fields stay null, and app_id 0, until the matching setter runs.
     */
    private int app_id;
    private String app_name;
    private String app_logo_url;
    private String app_link;

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo_url() {
        return app_logo_url;
    }

    public void setApp_logo_url(String app_logo_url) {
        this.app_logo_url = app_logo_url;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }
}
