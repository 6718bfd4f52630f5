// Stand-in for the YY picture chooser SDK (not served by any registry): a picked image.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
