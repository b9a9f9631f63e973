/*
 * Shows ShowModel rows from MyCallshowActivty as cover images loaded by Glide into the
 * collect_item layout. A tap hands the row's position back to the activity's setCallshow. The
 * activity must therefore index the same list instance it passed to this constructor, or the
 * position points at a different model.
 */
package com.zenvalix.recycling.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.MyCallshowActivty;
import com.zenvalix.recycling.data.ShowModel;

import java.util.List;

public class MyshowAdapter extends RecyclerView.Adapter<MyshowAdapter.VideoHolder>{

    //展示数据类


    private List<ShowModel> showBeans;
    private MyCallshowActivty mContext;

    public MyshowAdapter(MyCallshowActivty mContext, List<ShowModel> showBeans) {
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
        final ShowModel bean = showBeans.get(position);

        // Glide is bound to the activity, so a pending load is dropped when the activity is
        // destroyed.
        Glide.with(mContext).load(bean.getCover_url()).into(holder.im_bg);

        holder.im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, not a lookup at tap time.
                mContext.setCallshow(position);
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

        VideoHolder(View view) {
            super(view);
            im_bg = view.findViewById(R.id.image_bg);
        }

    }
}
