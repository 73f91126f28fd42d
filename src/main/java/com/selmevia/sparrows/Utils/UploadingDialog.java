/*
 * Wraps a Dialog built from the upload_dialog layout so callers can show and hide a popup with a
 * transparent window background, a small message line and a dots progress bar. The constructor
 * looks up both views once, and every later method works on those stored references.
 */
package com.selmevia.sparrows.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.selmevia.sparrows.Helper.DialogDotsProgressBar;
import com.selmevia.sparrows.R;

public class UploadingDialog {

    Dialog dialog;
    TextView textView;
    DialogDotsProgressBar progressBar;


    public UploadingDialog(Context contextDialog){
        dialog = new Dialog(contextDialog);
        dialog.setContentView(R.layout.upload_dialog);
        textView = (TextView)dialog.findViewById(R.id.popup_text);
        progressBar = (DialogDotsProgressBar)dialog.findViewById(R.id.progressBar);

        // The size is in scale-independent pixels, so 12 follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(DisplayUtils.getColor(contextDialog,android.R.color.transparent)));
    }

    public void setMessage(String message){
        textView.setText(message);
    }

    public void setProgress(int progress){
        progressBar.show(400);
    }

    public void hideDialog(){
        // Dismissing only while showing lets callers call this repeatedly, or before show(),
        // without checking first.
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }
    public boolean isVisible(){
        return dialog.isShowing();
    }

    public void setCancelable(boolean b){
        dialog.setCancelable(b);
    }
}
