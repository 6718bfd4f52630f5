package com.drarovia.readingpen.Bean.sql;

/**
 * A polyphone with its readings; py3 is "无" where there is no third one. The field names are the
 * keys of the "pinyin" pack.
 */
public class DuoYinBean {
    private String word;
    private String py1;
    private String py2;
    private String py3;

    public DuoYinBean(String word, String py1, String py2, String py3) {
        this.word = word;
        this.py1 = py1;
        this.py2 = py2;
        this.py3 = py3;
    }

    public String getWord() {
        return word;
    }

    public String getPy1() {
        return py1;
    }

    public String getPy2() {
        return py2;
    }

    public String getPy3() {
        return py3;
    }
}
