/*
 * Holds the text and labels given through the constructors and setters until onCreate builds the
 * views, and then applies them. Every way of closing goes through close, which the closed flag
 * lets run only once per instance. With a listener, the dialog stays open until the listener
 * dismisses it; without one, it dismisses itself.
 */
package com.zenvalix.recycling.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalix.recycling.R;

/**
 * Dialog with a title, a text and up to two buttons. The positive button reports confirm = true,
 * the negative button and any other close (back key, touch outside) report false. A button whose
 * label is empty is hidden; null keeps the default label.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    private int resID;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    /**
     * Set by the first close and never reset, so a reused instance ignores later clicks and
     * cancels.
     */
    private boolean closed;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, int resID, int themeResId, String content, OnCloseListener listener) {
        this(context, themeResId, content, listener);
        this.resID = resID;
    }

    public CommomDialog(Context context, int resID, String positiveName, String negativeName, int themeResId, String content, OnCloseListener listener) {
        this(context, resID, themeResId, content, listener);
        this.positiveName = positiveName;
        this.negativeName = negativeName;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        // titleTxt is null until onCreate, so a title set earlier is only stored here and shown
        // there.
        if (titleTxt != null) {
            showTitle();
        }
        return this;
    }

    /**
     * Button labels are read only in onCreate, so set them before the dialog is first shown.
     */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        titleTxt = findViewById(R.id.dialog_title);
        contentTxt = findViewById(R.id.dialog_content);
        submitTxt = findViewById(R.id.dialog_submit);
        cancelTxt = findViewById(R.id.dialog_cancel);
        contentTxt.setText(content);
        showTitle();
        showButton(submitTxt, positiveName);
        showButton(cancelTxt, negativeName);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // The back key and a touch outside arrive here as a cancel and report false.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close(false);
            }
        });
    }

    private void showTitle() {
        titleTxt.setText(title);
        // A null or empty title hides the title row.
        titleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    private static void showButton(TextView button, String name) {
        // null keeps the layout's own text and visibility.
        if (name == null) {
            return;
        }
        button.setText(name);
        button.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click source other than the submit view counts as negative.
        close(v.getId() == R.id.dialog_submit);
    }

    private void close(boolean confirm) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            // The listener owns dismissal here, because close itself does not dismiss in this
            // branch.
            listener.onClick(this, confirm);
        } else {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
