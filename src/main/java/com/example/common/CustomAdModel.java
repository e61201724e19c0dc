/*
 * Serializable bean for one in-house ad, built either empty or with all six values at once. The
 * name, logo and link have accessors, while the three string lists are set only through the full
 * constructor.
 */
package com.example.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One in-house ad of Methods.listCustomAds: the app's logo, name and link, with optional titles,
 * descriptions and banners.
 */
public class CustomAdModel implements Serializable {

    private String logoUrl, name, link;
    private ArrayList<String> listTitle, listDescription, listBanner;

    public CustomAdModel() {

    }

    /**
     * Stores the list references as given, without copying, so later changes to a passed list show
     * through here and null lists stay null.
     */
    public CustomAdModel(String logoUrl, String name, String link, ArrayList<String> listTitle, ArrayList<String> listDescription, ArrayList<String> listBanner) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.link = link;
        this.listTitle = listTitle;
        this.listDescription = listDescription;
        this.listBanner = listBanner;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
