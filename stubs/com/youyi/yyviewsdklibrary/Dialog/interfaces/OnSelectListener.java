// Stand-in for the YY view SDK (not served by any registry): a pick in YYSDK.showBottomListMenu.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
