/*
 * Mutable holder of three strings, filled either all at once by the full constructor or one by one
 * through the lower-case accessor pairs.
 */
package com.example.common;

/**
 * Plain holder for one entry with a name, a link and an image, all strings.
 */
public class MoreAppData {

    /**
     * Package-private fields with no modifier, so classes in this package can also read and write
     * them directly, bypassing the setters.
     */
    String appName,appLink,appIMage;

    /**
     * Leaves all three fields null until the setters run.
     */
    public MoreAppData(){

    }

    public MoreAppData(String appName, String appLink, String appIMage) {
        this.appName = appName;
        this.appLink = appLink;
        this.appIMage = appIMage;
    }

    public String getappName() {
        return appName;
    }

    public void setappName(String appName) {
        this.appName = appName;
    }

    public String getappLink() {
        return appLink;
    }

    public void setappLink(String appLink) {
        this.appLink = appLink;
    }

    public String getappIMage() {
        return appIMage;
    }

    public void setappIMage(String appIMage) {
        this.appIMage = appIMage;
    }
}
