package com.drarovia.readingpen.Bean.sql;

/**
 * A character saved to the new-word book with its pinyin.
 */
public class NewWordBean {
    private Long id;
    private String word;
    private String pinyin;

    public NewWordBean(Long id, String word, String pinyin) {
        this.id = id;
        this.word = word;
        this.pinyin = pinyin;
    }

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }
}
