package com.drarovia.readingpen.Bean.sql;

/**
 * Marks that an ad was watched; the key is "点读笔：" plus the day.
 */
public class ADBean {
    private Long id;
    private String key;

    public ADBean(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
