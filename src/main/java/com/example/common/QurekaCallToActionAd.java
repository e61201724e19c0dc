/*
 * Serializable bean holding the six string fields of one call-to-action ad card, each with a
 * getter and a setter. The default constructor leaves every field null, so any field never set
 * stays null and code that shows the card receives null for it.
 */
package com.example.common;

import java.io.Serializable;

/**
 * One FirstNative entry of the back-end answer: the in-house ad card of the home screen, with
 * its call-to-action text.
 */
public class QurekaCallToActionAd implements Serializable {

    private String header, body, icon, banner, url, callToAction;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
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

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }
}
