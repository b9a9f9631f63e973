/*
 * Holds the three image views of a call-image row and fills them from a CallImage. MyViewHolder's
 * constructor calls initView before bindData can run. bindData loads each image through
 * setImageView, which skips null views and non-positive resource ids.
 */
package com.zenvalix.recycling.adpter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.beans.CallImage;

public class CallImageViewHolder extends MyViewHolder<CallImage> {

    /**
     * Assigned only in initView, which runs from the superclass constructor, so these fields must
     * not have initializers.
     */
    private ImageView img1,img2,useimg;


    public CallImageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        useimg = view.findViewById(R.id.useimg);
    }

    @Override
    public void bindData(CallImage item, int position) {
        setImageView(img1, item.getImg1());
        setImageView(img2, item.getImg2());
        setImageView(useimg, item.getUseimg());
    }
}
