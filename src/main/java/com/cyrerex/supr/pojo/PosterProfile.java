/*
 * Pairs a poster profile's numeric pid and name with an Image; all three fields have plain getters
 * and setters that do no checks.
 */
package com.cyrerex.supr.pojo;

public class PosterProfile {
    private long pid;
    private String profileName;

    /**
     * The Image reference is stored and returned as given, so the caller and this profile share
     * the same object.
     */
    private Image img;
    
    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public Image getImg() {
        return img;
    }

    public void setImg(Image img) {
        this.img = img;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
}
