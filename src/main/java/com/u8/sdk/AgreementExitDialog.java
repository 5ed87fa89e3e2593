/*
 * Shows a non-cancelable exit confirmation from the "u8_agreement_exit_tips" layout. Its ok button
 * closes the dialog, and its cancel button ends the whole process.
 */
package com.u8.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class AgreementExitDialog extends Dialog {

    Button okBtn;
    Button cancelBtn;

    public AgreementExitDialog(Context context){
        super(context);
        // The back key is ignored, so the user must pick one of the two buttons.
        setCancelable(false);
        int layoutID = context.getResources().getIdentifier("u8_agreement_exit_tips", "layout", context.getPackageName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutID);

        //设置宽和高
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置自定义的圆角背景
        float[] corner = {10, 10, 10, 10, 10, 10, 10, 10};
        RoundRectShape s = new RoundRectShape(corner, null, null);
        ShapeDrawable drawable = new ShapeDrawable(s);
        drawable.getPaint().setColor(Color.WHITE);
        getWindow().setBackgroundDrawable(
                drawable);

        okBtn = findViewById(context.getResources().getIdentifier("ok", "id", context.getPackageName()));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog is closed, so the user returns to the screen beneath it.
                AgreementExitDialog.this.dismiss();
            }
        });
        cancelBtn = findViewById(context.getResources().getIdentifier("cancel", "id", context.getPackageName()));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process with status 0; no code after this line runs.
                System.exit(0);
            }
        });
    }
}
