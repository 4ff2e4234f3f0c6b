/*
 * Holds one favorite entry as a plain data object with a numeric id, a word id string and a title,
 * filled by the full constructor or by setters and read back through getters.
 */
package com.beldalix.meditationhdsounds.BeanClass;

public class BeanFavorites {

    int _id;
    String word_id;
    String title;

    /**
     * Leaves the id at 0 and both strings null until setters fill them.
     */
    public BeanFavorites() {
    }

    public BeanFavorites(int id, String word_id, String title) {
        this._id = id;
        this.word_id = word_id;
        this.title = title;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
