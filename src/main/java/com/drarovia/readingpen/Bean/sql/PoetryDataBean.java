package com.drarovia.readingpen.Bean.sql;

/**
 * A poem of the "poetry_poetry" pack, whose keys are these field names: time is the dynasty,
 * detail the poem, zhushi the notes, yiwen the translation and shangxi the appreciation.
 */
public class PoetryDataBean {
    private String title;
    private String time;
    private String author;
    private String detail;
    private String zhushi;
    private String yiwen;
    private String shangxi;

    public PoetryDataBean(String title, String time, String author, String detail, String zhushi, String yiwen,
                          String shangxi) {
        this.title = title;
        this.time = time;
        this.author = author;
        this.detail = detail;
        this.zhushi = zhushi;
        this.yiwen = yiwen;
        this.shangxi = shangxi;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAuthor() {
        return author;
    }

    public String getDetail() {
        return detail;
    }

    public String getZhushi() {
        return zhushi;
    }

    public String getYiwen() {
        return yiwen;
    }

    public String getShangxi() {
        return shangxi;
    }
}
