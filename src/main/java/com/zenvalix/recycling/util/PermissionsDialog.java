/*
 * Shows a modal consent dialog with two tappable titles in its body text, and passes every user
 * choice to the Callback given at construction. onCreate inflates the layout and turns off
 * back-press and outside-touch cancelling, so the dialog closes only through its two buttons. Each
 * button dismisses the dialog and then reports yes or no. The body is built from plain strings
 * plus two SpannableStrings carrying ClickableSpans, and tapping a title calls the matching
 * callback method without dismissing the dialog.
 */
package com.zenvalix.recycling.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.zenvalix.recycling.R;

/**
 * @Description 权限提示
 */
public class PermissionsDialog extends AppCompatDialog {

    private TextView tvContent;

    private TextView tvYes;

    private TextView tvNo;

    private Callback callback;

    /**
     * The callback is required, because every click handler calls it without a null check.
     */
    public PermissionsDialog(@NonNull Context context, @NonNull Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvContent = findViewById(R.id.tv_content);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another screen or dialog does so after this one is gone.
                dismiss();
                callback.onNo();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onYes();
            }
        });
        SpannableString stringClickable1 = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置文字颜色
                ds.setColor(Color.parseColor("#3C73FB"));
            }

            @Override
            public void onClick(@NonNull View widget) {
                callback.onYinsi();
            }
        };
        // The span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps the
        // text appended next to it from becoming part of the link.
        stringClickable1.setSpan(clickableSpan1, 0, stringClickable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString stringClickable2 = new SpannableString("《用户协议》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置文字颜色
                ds.setColor(Color.parseColor("#3C73FB"));
            }

            @Override
            public void onClick(@NonNull View widget) {
                callback.onXieyi();
            }
        };
        stringClickable2.setSpan(clickableSpan2, 0, stringClickable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content, and the appends then add the pieces in reading
        // order while keeping the spans on the two titles.
        tvContent.setText("感谢您使用本app！\n我们非常重视您的隐私和个人信息保护。在您使用前，请认真阅读：");
        tvContent.append(stringClickable1);
        tvContent.append("和");
        tvContent.append(stringClickable2);
        tvContent.append("。我们将严格按照前述政策，为您提供更好的服务。如您同意该隐私政策，请点击“同意”并开始使用我们的产品及服务。");

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // two titles would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * onYinsi and onXieyi fire from the first and second title spans. onYes and onNo fire from the
     * buttons, after the dialog has been dismissed.
     */
    public interface Callback {
        void onYinsi();

        void onXieyi();

        void onYes();

        void onNo();
    }
}
