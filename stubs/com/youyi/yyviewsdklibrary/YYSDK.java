// Stand-in for the YY view SDK (not served by any registry): toasts, a two-button dialog and a
// list menu on Android's own Toast and AlertDialog.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {

    public enum YToastEnum {success, err, warn}

    private static final YYSDK INSTANCE = new YYSDK();
    private static Context sContext;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context that toast() shows its toasts with.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void toast(YToastEnum type, String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showSure(Context context, String title, String message, String cancelText, String confirmText,
                         boolean cancelable, boolean touchOutside, final OnConfirmListener confirmListener,
                         final OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> cancelListener.onCancel())
                .setPositiveButton(confirmText, (d, which) -> confirmListener.onConfirm())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
    }

    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (d, which) -> listener.onSelect(which, items[which]))
                .show();
    }
}
