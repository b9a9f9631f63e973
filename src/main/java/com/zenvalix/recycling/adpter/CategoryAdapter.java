/*
 * Binds a list of drawable resource ids to a grid of image tiles and reports taps back to the
 * owning CategoryFragment by position. It keeps the list reference it was given and reads it on
 * every bind. The fragment can therefore refill that same list and call notifyDataSetChanged
 * instead of making a new adapter.
 */
package com.zenvalix.recycling.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.fragment.CategoryFragment;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.VideoHolder>{


    //展示的图片资源id


    private List<Integer> showBeans;
    private CategoryFragment fragment;

    public CategoryAdapter(CategoryFragment fragment, List<Integer> showBeans) {
        this.showBeans = showBeans;
        this.fragment = fragment;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器和holder就联系在一起了
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fenlei_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        // Each entry is used directly as an image resource id, so the list may hold only drawable
        // or mipmap ids.
        holder.im_bg.setImageResource(showBeans.get(position));

        //给图片添加监听
        holder.im_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position captured at bind time, not the resource id. Tapping the
                // first tile calls enterShowActivity(0), whichever image it shows.
                fragment.enterShowActivity(position);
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

        VideoHolder(View view) {
            super(view);
            //传入view  然后每一个控件进行抽象（findviewbyId）

            im_bg = view.findViewById(R.id.fenlei_bg);

        }

    }
}
