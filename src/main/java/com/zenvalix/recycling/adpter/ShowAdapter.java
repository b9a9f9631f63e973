/*
 * Lists ShowBean items for ShowActivty as cards with a name, a favourite count and a cover loaded
 * by Glide from cover_url. Tapping the cover calls enterCallshowActivity with the item's position.
 * The list passed to the constructor is kept by reference and read on each bind, so ShowActivty
 * can fill it later and notify the adapter.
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
import com.zenvalix.recycling.activity.ShowActivty;
import com.zenvalix.recycling.beans.ShowBean;

import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.VideoHolder>{

    //展示数据类


    private List<ShowBean> showBeans;
    private ShowActivty mContext;

    public ShowAdapter(ShowActivty mContext, List<ShowBean> showBeans) {
        this.showBeans = showBeans;
        this.mContext = mContext;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器和holder就联系在一起了
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment2_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // 告诉holder如何展示一个model
        final ShowBean bean = showBeans.get(position);
        holder.tv_name.setText(bean.getName());
        // favourite_count is a String, so setText shows it as text. An int passed here would be
        // looked up as a string resource id instead.
        holder.tv_zan.setText(bean.getFavourite_count());
        Glide.with(mContext).load(bean.getCover_url()).into(holder.im_bg);

        //给图片添加监听
        holder.im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one bound to this row. ShowActivty resolves it against its
                // own list, so both must hold the same order.
                mContext.enterCallshowActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showBeans.size();
    }

    //内部类  ViewHolder
    public class VideoHolder extends RecyclerView.ViewHolder{
        private ImageView im_bg;
        private TextView tv_name;
        private TextView tv_zan;

        VideoHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.name);
            tv_zan = view.findViewById(R.id.num);
            im_bg = view.findViewById(R.id.image_bg);
        }

    }
}
