/*
 * Reads the shared videos list on every bind. The checked state lives in each MusicInfo's m_select
 * field, and the adapter never changes it. To move the check mark, GetMusicActivity has to update
 * those fields and then rebind the rows. The adapter only reports which row was tapped.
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
import com.zenvalix.recycling.activity.GetMusicActivity;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.TimeFormatUtil;

import java.util.List;

/**
 * The videos of GetMusicActivity, one row each with name and length (µs, as getVideoData stores
 * it); a tap hands the position to OnItemClick, and the row with m_select 1 shows the checked mark.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private List<MusicInfo> videos;
    private GetMusicActivity mContext;

    public VideoAdapter(GetMusicActivity mContext, List<MusicInfo> videos) {
        this.videos = videos;
        this.mContext = mContext;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        MusicInfo info = videos.get(position);
        holder.tv_name.setText(info.getTitle());
        // The stored duration is turned into display text by TimeFormatUtil.formatUsToString2 on
        // each bind rather than kept preformatted.
        holder.tv_detail.setText(TimeFormatUtil.formatUsToString2(info.getDuration()));
        // The listener sits on the whole row layout, so a tap anywhere on the row counts, not just
        // on the check image.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.OnItemClick(position);
            }
        });
        // Both branches set an image because holders are reused. Without the else, a recycled row
        // would keep the checked mark of the item it showed before. Only the value 1 counts as
        // selected, and 0 or any other value draws the default mark.
        if (info.getM_select() == 1) {
            holder.im_select.setImageResource(R.drawable.photo_check_selected);
        } else {
            holder.im_select.setImageResource(R.drawable.photo_check_default);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_detail;
        private ImageView im_select;
        private LinearLayout layout;

        VideoHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.video_tv_name);
            tv_detail = view.findViewById(R.id.video_tv_detail);
            im_select = view.findViewById(R.id.video_image);
            layout = view.findViewById(R.id.video_layout);
        }
    }
}
