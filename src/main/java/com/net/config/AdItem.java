/*
 * Holds eight strings that are set one by one through setters. Nothing is checked or defaulted, so
 * a getter returns null until its setter runs. The full-screen ad reads the logo to load, the name
 * and description to show, and the id and package name to report a click.
 */
package com.net.config;

/** One local ad from the ad configuration: an app with its logo, texts and store id or address. */
public class AdItem {

    /**
     * Sent along with the package name and a placement label when the ad's install button is
     * pressed.
     */
    private String id;
    private String title;
    private String description;
    private String logo;
    private String name;
    private String packageName;
    private String subtitle;
    private String other;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The store package id or the address the ad opens. */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
