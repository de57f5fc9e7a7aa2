/*
 * Holds a release number, its display name and its change notes; only the number has a setter.
 */
package alribex.effectsmaker.modalclass;

public class WhatsNewObject {

    private int version;
    private String version_name;
    private String whats_new;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }


}
