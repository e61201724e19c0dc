/*
 * Serializable bean for one ad entry whose five string fields are filled through setters; only the
 * url has a getter, so it is the one value read back from an instance.
 */
package com.example.common;

import java.io.Serializable;

/**
 * One in-house ad entry of the back-end answer: header, body, icon, banner and its url.
 */
public class QurekaAd implements Serializable {

    private String header, body, icon, banner, url;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
