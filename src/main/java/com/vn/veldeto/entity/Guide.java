package com.vn.veldeto.entity;

/**
 * One question and its answer in the help screen. Not Parcelable.
 */
public class Guide {

    private long id;
    private String title;
    private String content;
    /**
     * Whether the answer is shown; screen state only.
     */
    private boolean isExpand;

    /**
     * isExpand starts false, so every entry starts with its answer hidden.
     */
    public Guide() {
        id = 0;
        title = "";
        content = "";
        isExpand = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The setter is named setExpand while the getter is isExpand.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
