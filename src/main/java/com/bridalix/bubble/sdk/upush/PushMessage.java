/*
 * Gson maps the push payload onto this class: a content string, a type string, and two string maps
 * for extras and headers. Content starts null and type unset. Both maps start empty, so their
 * getters return a non-null map until a setter replaces it.
 */
package com.bridalix.bubble.sdk.upush;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {

    @SerializedName("")
    private String content = null;
    @SerializedName("")
    private Map<String, String> extras = new HashMap<String, String>();
    @SerializedName("")
    private String type;
    @SerializedName("")
    private Map<String, String> headers = new HashMap<String, String>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes show through getExtras.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

}
