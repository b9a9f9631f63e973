/*
 * Shows ShowModel cover images from a list supplied by CollectActivity and sends taps back to that
 * activity. Each row inflates collect_item, and Glide loads the cover URL into the image. A click
 * calls enterCallshowActivity with the row's position. The adapter keeps the caller's list
 * reference, so the item count and binding follow that list.
 */
package com.zenvalix.recycling.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.CollectActivity;
import com.zenvalix.recycling.data.ShowModel;

import java.util.List;

public class CollectAdapter  extends RecyclerView.Adapter<CollectAdapter.VideoHolder>{

    //展示数据类


    private List<ShowModel> showBeans;
    /**
     * Serves both as Glide's context and as the receiver of click callbacks.
     */
    private CollectActivity mContext;

    public CollectAdapter( CollectActivity mContext, List<ShowModel> showBeans) {
        this.showBeans = showBeans;
        this.mContext = mContext;
    }


    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器和holder就联系在一起了
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // The position is captured at bind time and the listener reports that index, so the list
        // must stay in step with the adapter's notifications.
        final ShowModel bean = showBeans.get(position);

        // Glide ties this load to the activity's lifecycle.
        Glide.with(mContext).load(bean.getCover_url()).into(holder.im_bg);

        holder.im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.enterCallshowActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showBeans.size();
    }

    //内部类  ViewHolder 实体类  总结下来就是 创建一个内部类 让他继承 holder  实体类通过一个构造传进来
    public class VideoHolder extends RecyclerView.ViewHolder{
        private ImageView im_bg;
        private TextView tv_name;
        private TextView tv_zan;



        /**
         * Only the cover image is looked up, since it is the only view that binding touches.
         */
        VideoHolder(View view) {
            super(view);
            //传入view  然后每一个控件进行抽象（findviewbyId）
            im_bg = view.findViewById(R.id.image_bg);

        }

    }
}
