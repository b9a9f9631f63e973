/*
 * Lists local music tracks for MediaSelectActivity; each row shows a title, a formatted duration
 * and a check mark for its selection state. Binding reads the MusicInfo at that position. A tap on
 * the row layout calls OnItemClick on the activity with that position, and the check image follows
 * getM_select. The mark changes only when the item's value changes and the row is bound again.
 */
package com.zenvalix.recycling.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.MediaSelectActivity;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.SongUtil;

import java.util.List;

public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectAdapter.VideoHolder> {
    private List<MusicInfo> showBeans;
    private MediaSelectActivity mContext;

    public MusicSelectAdapter(MediaSelectActivity mContext, List<MusicInfo> showBeans){
        this.showBeans = showBeans;
        this.mContext = mContext;
    }

    @Override
    public MusicSelectAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //适配器和holder就联系在一起了
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false);
        return new MusicSelectAdapter.VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicSelectAdapter.VideoHolder holder, final int position) {
        // 告诉holder如何展示一个Model
        holder.tv_name.setText(showBeans.get(position).getTitle());
        // getDuration is divided by 1000 before formatting, so it is treated as milliseconds and
        // SongUtil receives seconds; for example, 185000 becomes 185.
        String dura = SongUtil.getDurationText(showBeans.get(position).getDuration() / 1000L);
        holder.tv_detail.setText(dura);

        // The whole row layout is the tap target, not just the check image.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.OnItemClick(position);
            }
        });
        // Only the value 1 counts as selected; any other value shows the unchecked icon. Both
        // branches set the image, so a recycled row never keeps the previous item's mark.
        if(showBeans.get(position).getM_select() == 1){
            holder.im_select.setImageResource(R.drawable.photo_check_selected);
        }
        else {
            holder.im_select.setImageResource(R.drawable.photo_check_default);
        }
    }

    @Override
    public int getItemCount() {
        return showBeans.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_detail;
        private ImageView im_select;
        private LinearLayout layout;

        /**
         * Looks up the row's four views once per inflated view.
         */
        VideoHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.local_tv_name);
            tv_detail = view.findViewById(R.id.local_tv_detail);
            im_select = view.findViewById(R.id.local_image);
            layout = view.findViewById(R.id.local_layout);
        }
    }
}
