// Stand-in for the YY permission SDK (not served by any registry): the answer of YYPerUtils.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String msg);
}
