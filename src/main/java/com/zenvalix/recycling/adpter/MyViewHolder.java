/*
 * Base row holder that caches the item view's context and calls initView from its constructor, so
 * subclasses look up their views before any bind. It offers helpers that skip null views when
 * setting text or loading drawable resources with Glide. Subclasses implement initView and
 * bindData.
 */
package com.zenvalix.recycling.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public abstract class MyViewHolder<T> extends RecyclerView.ViewHolder {
    private Context context;

    public MyViewHolder(@NonNull View itemView) {
        super(itemView);
        // The context is set before initView runs, so the helpers can already use it.
        context = itemView.getContext();
        // This call runs before a subclass's field initializers execute, so subclasses must assign
        // views here only and never in initializers, which would overwrite them.
        initView(itemView);
    }

    public abstract void initView(View view);

    public abstract void bindData(T item, int position);

    // 以下通用的控件
    protected void setImageView(ImageView imageView) {
    }
    protected void setViewText(TextView textView, String str) {
        // A null TextView is skipped silently.
        if(textView != null) {
            textView.setText(str);
        }
    }

    protected void setImageView(ImageView imageView, int imgResId) {
        // A null view or a resource id of zero or below is skipped silently.
        if(imageView != null && imgResId > 0) {
            Glide.with(context).load(imgResId).into(imageView);
        }
    }
}
