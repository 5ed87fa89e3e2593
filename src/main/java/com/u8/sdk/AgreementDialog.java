/*
 * Shows a non-cancelable agreement prompt built from the "u8_agreement" layout, which is found by
 * resource name. Two underlined text links each open an AgreementWebviewDialog with the current
 * channel's user agreement or privacy policy page. The ok and cancel buttons do nothing until the
 * caller supplies listeners through setOkListener and setCancelListener.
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
import android.widget.TextView;

public class AgreementDialog extends Dialog {

    TextView user;
    TextView privacy;
    Button okBtn;
    Button cancelBtn;

    public AgreementDialog(Context context){
        super(context);
        setCancelable(false);
        // Looked up by name at runtime from the host package's resources; a missing layout gives
        // id 0.
        int layoutID = context.getResources().getIdentifier("u8_agreement", "layout", context.getPackageName());
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutID);

        //设置宽和高
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置自定义的圆角背景
        float[] corner = {10, 10, 10, 10, 10, 10, 10, 10};
        // Eight radii are x/y pairs for the four corners, so every corner is rounded by 10 px.
        RoundRectShape s = new RoundRectShape(corner, null, null);
        ShapeDrawable drawable = new ShapeDrawable(s);
        drawable.getPaint().setColor(Color.WHITE);
        getWindow().setBackgroundDrawable(
                drawable);

        user = findViewById(context.getResources().getIdentifier("user", "id", context.getPackageName()));
        user.getPaint().setUnderlineText(true);

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel id is read at click time, so the page matches the channel current
                // when the link is tapped.
                String url = "http://sdkserver.example:8080/MySDK/user/getChannelAgreement?channelID="+U8SDK.getInstance().getCurrChannel();
                // Built on U8SDK's stored context, not on the context passed to this dialog.
                AgreementWebviewDialog agreementWebviewDialog=new AgreementWebviewDialog(U8SDK.getInstance().getContext(),"用户协议",url);
                agreementWebviewDialog.show();
            }
        });

        privacy = findViewById(context.getResources().getIdentifier("privacy", "id", context.getPackageName()));
        privacy.getPaint().setUnderlineText(true);


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://sdkserver.example:8080/MySDK/user/getChannelPrivacy?channelID="+U8SDK.getInstance().getCurrChannel();
                AgreementWebviewDialog agreementWebviewDialog=new AgreementWebviewDialog(U8SDK.getInstance().getContext(),"隐私政策",url);
                agreementWebviewDialog.show();
            }
        });

        okBtn = findViewById(context.getResources().getIdentifier("ok", "id", context.getPackageName()));
        cancelBtn = findViewById(context.getResources().getIdentifier("cancel", "id", context.getPackageName()));

    }

    /**
     * setCancelable(false) means the back key won't close the dialog, so these listeners are the
     * only way to leave it.
     */
    public void setOkListener(View.OnClickListener listener){
        okBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener){
        cancelBtn.setOnClickListener(listener);
    }
}
