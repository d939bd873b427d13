/*
 * Holds a set of string settings with a getter and setter for each field and no other logic. Every
 * field starts as the empty string rather than null, so a new instance reads back empty values
 * until something is set.
 */
package com.eldero.android.product.settings;

import java.io.Serializable;

/**
 * Default Java serialization writes every field, since none is transient. Renaming or retyping a
 * field therefore changes the serialized form.
 */
public class AppSettings implements Serializable {

    /**
     * Getters on a fresh instance return "" rather than null. A setter given null replaces that
     * default, so callers cannot assume non-null values after a set.
     */
    private String id = "";
    private String name = "";
    private String version = "";
    private String key = "";
    private String token = "";
    private String url = "";
    private String title = "";
    private String icon = "";
    private String type = "";
    private String code = "";
    private String secret = "";
    private String label = "";
    private String time = "";
    private String host = "";
    private String path = "";
    private String extra = "";
    private String mode = "";

    public String getKey() {
        return key;
    }

    /**
     * Each setter stores the given value as is, with no trimming, validation or null check, and
     * the same holds for the setters below.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The getters return the stored reference directly, with no copying or defaulting of null.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
