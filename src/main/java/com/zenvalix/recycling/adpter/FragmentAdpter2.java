/*
 * Displays ShowBean entries for Fragment2; each row has a cover image, a name and a favourite
 * count, and a tap on the cover goes back to the fragment. onCreateViewHolder inflates
 * fragment2_item, and onBindViewHolder fills the three views from the item at that position. A
 * click on the cover calls enterCallshowActivity with that position. The list passed in is held by
 * reference, so the count follows it.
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
import com.zenvalix.recycling.beans.ShowBean;
import com.zenvalix.recycling.fragment.Fragment2;

import java.util.List;

public class FragmentAdpter2 extends RecyclerView.Adapter<FragmentAdpter2.VideoHolder>{

    //展示数据类


    private List<ShowBean> showBeans;
    /**
     * Supplies Glide's activity and receives tap callbacks.
     */
    private Fragment2 fragment2;

    public FragmentAdpter2(Fragment2 fragment2, List<ShowBean> showBeans) {
        this.showBeans = showBeans;
        this.fragment2 = fragment2;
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
        //model层，实体类，对应着数据展示的类,数据（cover_url）加载进页面
        final ShowBean bean = showBeans.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_zan.setText(bean.getFavourite_count());
        // getActivity serves as Glide's context, so the fragment must be attached whenever rows
        // bind.
        Glide.with(fragment2.getActivity()).load(bean.getCover_url()).into(holder.im_bg);

        //给图片添加监听
        holder.im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports the position captured at bind time to the fragment.
                fragment2.enterCallshowActivity(position);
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
         * All three views are looked up once here, so binding does not repeat findViewById.
         */
        VideoHolder(View view) {
            super(view);
            //传入view  然后每一个控件进行抽象（findviewbyId）
            tv_name=view.findViewById(R.id.name);
            tv_zan = view.findViewById(R.id.num);
            im_bg = view.findViewById(R.id.image_bg);

        }

    }
}
