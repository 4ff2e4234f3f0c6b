/*
 * Carries one listed app between the database and the list. It holds an int id and three strings
 * (app id, title and image link), set through the four-argument constructor or the setters, and
 * the three strings are read back through getters.
 */
package com.beldalix.meditationhdsounds.BeanClass;

/**
 * Plain holder for one listed app; the fields mirror the moreapps columns, so img_link maps to
 * image_link.
 */
public class BeanMoreApp {

    int _id;
    String app_id;
    String title;
    String img_link;

    public BeanMoreApp() {
    }

    /**
     * The tests put a full store link in app_id, and the Install button opens that link whole.
     */
    public BeanMoreApp(int id, String app_id, String title, String img_link) {
        this._id = id;
        this.app_id = app_id;
        this.title = title;
        this.img_link = img_link;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }
}
