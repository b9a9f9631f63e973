/*
 * Feeds a RecyclerView of looping video previews from a Bizhi list, with one footer row at the end
 * that shows the load-more status. getItemCount is the list size plus one, and getItemViewType
 * treats the last position as the footer. When the settings button of a content row is tapped,
 * three stored flags are read. If all are set, a loading dialog appears and, two seconds later,
 * the video URL is stored through SharedPreferencesUtil; otherwise JurisDictionActivity opens. The
 * owning fragment appends pages with updateList, which also sets hasMore to choose the footer
 * text.
 */
package com.zenvalix.recycling.adpter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.JurisDictionActivity;
import com.zenvalix.recycling.data.Bizhi;
import com.zenvalix.recycling.fragment.DynamicFragment;
import com.zenvalix.recycling.util.DialogUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Bizhi> bizhis;
    private DynamicFragment fragment;
    /**
     * These three flags are reloaded from SharedPreferencesUtil on every settings tap, so the
     * stored values override these defaults.
     */
    private boolean isOpen1 = false; //设置声音是否设置成功
    private boolean isOpen2 = false; //桌面权限
    private boolean isOpen3 = false; //后台冻结power

    //Type类型
    private int normalType = 0 ; //内容的type
    /**
     * Compared with viewType in onCreateViewHolder; any value other than normalType produces a
     * footer.
     */
    private int footType = 1;  //脚布局的type
    /**
     * Set by the constructor and by updateList; the footer's delayed hide sets it back to true.
     */
    private boolean hasMore = true;//是否有更多数据
    /**
     * Becomes true once the "no more data" footer has been hidden; read through isFadeTips.
     */
    private boolean fadeTips = false;//是否需要隐藏脚布局
    //自定义加载提示框
    private PromptDialog promptDialog ;
    //申明一个Handler
    private Handler mHandler  = new Handler(Looper.getMainLooper());

    public DynamicAdapter(List<Bizhi> bizhis, DynamicFragment fragment,boolean hasMore) {
        this.bizhis = bizhis;
        this.fragment = fragment;
        this.hasMore=hasMore;
    }

    /**
     * Runs the two steps of the settings flow. what 3 shows the loading dialog at once. what 4
     * arrives two seconds later from setCallshow; it closes the dialog, shows a success alert and
     * saves the URL carried in obj.
     */
    Handler mmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 3:
                    promptDialog.showLoading("设置中...");
                    break;
                case 4:
                    // The fragment may have detached during the two-second delay; in that case
                    // neither the dialog nor the stored URL is touched.
                    if (fragment.getActivity() == null) { //延迟期间已离开界面，不再提示和写入
                        break;
                    }
                    promptDialog.dismiss();//一定记得当更改数据的提示框结束后一定记得退出
                    DialogUtil.showAlertDialog(fragment.getActivity(), "设置成功！");
                    // obj is the URL string that setCallshow put into the message.
                    String url = (String)msg.obj;
                    select(url);
                    break;

            }

        }
    };





    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still yields one row: the footer.
        return bizhis.size() + 1;
    }

    //脚部局刷新
    public int getRealLastPosition() {
        // The footer's index equals the data size; for example, with 10 items the footer sits at
        // position 10.
        return bizhis.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items getItemCount is 6, so position 5 is the footer and positions 0 to
        // 4 are content.
        if (position == getItemCount() - 1) {
            return footType;

        } else {
            return normalType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
         promptDialog = new PromptDialog(fragment.getActivity());
        if (viewType == normalType) {
            return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.my_video_item, parent, false));
        } else {
            return new FootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footview, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NormalHolder) {
            final NormalHolder normalHolder = (NormalHolder) holder;


            //通过release释放之前的播放资源
            normalHolder.videoView.release();

            // The position is always below bizhis.size() here, because only non-footer positions
            // get a NormalHolder.
            final Bizhi bizhi = bizhis.get(position);
            normalHolder.tv_name.setText(bizhi.getName());
            String content = bizhi.getUrl();//获取视频的播放地址
            normalHolder.videoView.setUrl(content);//为视频播放器设置视频路径

            //初始化播放控制器
            StandardVideoController controller = new StandardVideoController(fragment.getActivity());
            //添加默认的控制组件
            controller.addDefaultControlComponent(bizhi.getName(), false);
            normalHolder.videoView.setVideoController(controller);
            //开始循环播放
            normalHolder.videoView.start();
            normalHolder.videoView.setLooping(true);



            // The URL comes from the item captured at bind time, not from a later position lookup.
            normalHolder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断设置是否都已完成，没有完成则跳转到权限设置界面
                    setCallshow(bizhi.getUrl());


                }
            });






        }else {
            // Any holder that is not a NormalHolder is the footer.
            FootHolder footHolder = (FootHolder) holder;
            //每次脚布局可见，都提醒用户，自己加载呢，没有被限制
            footHolder.tips.setVisibility(View.VISIBLE);
            //有数据加在，没有数据则提示
            if (hasMore) {
                //加载数据中
                //每次脚布局可见，都提醒用户，自己加载呢，
                fadeTips = false;
                // With an empty list the footer text is left unchanged.
                if (bizhis.size() > 0) {
                    //改变foothiew的显示
                    footHolder.tips.setText("正在加载更多...");
                }
            } else {
                //没有更多的数据了

                if (bizhis.size() > 0) {
                    //改变foothiew的显示
                    footHolder.tips.setText("没有更多数据了");
                    // The "no more data" text stays visible for 500 ms. Then the footer is hidden,
                    // fadeTips is set, and hasMore is reset to true, so the next footer bind shows
                    // the loading state.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //防止tips突兀的消失，让他显示一会儿
                            ((FootHolder) holder).tips.setVisibility(View.GONE);

                            fadeTips = true;
                            //重新置空
                            hasMore = true;
                        }
                    }, 500);

                }

            }
        }


    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Swaps in a new empty list without notifying the view; the display refreshes at the next
     * updateList.
     */
    public void resetDatas() {
        bizhis = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, and a null page only updates hasMore; notifyDataSetChanged
     * then rebinds every row, including the footer.
     */
    public void updateList(List<Bizhi> newDatas, boolean hasMore) {
        if (newDatas != null) {
            bizhis.addAll(newDatas);
        }

        this.hasMore = hasMore;
        notifyDataSetChanged();


    }



    private void setCallshow(String Url){
        // All three flags must be true to go on; any false one sends the user to the permission
        // screen.
        isOpen1=SharedPreferencesUtil.getOpen1(fragment.getActivity());
        isOpen2=SharedPreferencesUtil.getOpen2(fragment.getActivity());
        isOpen3=SharedPreferencesUtil.getOpen3(fragment.getActivity());//拿到三个设置的数值
        if(isOpen1==true && isOpen2==true && isOpen3==true){ //声音,权限设置成功,后台冻结成功
            //弹出一个等待提示框，等待2秒后设置壁纸
            mmHandler.sendEmptyMessage(3);//把正在设置的提示框显示出来
            // Message.obtain takes a Message from the shared pool instead of allocating one; this
            // message carries the URL to the delayed what 4 step.
            Message m=Message.obtain();
            m.what=4;
            m.obj=Url;
            mmHandler.sendMessageDelayed(m,2000);//延迟2s再执行中发送数据过来


        }else{ //需要设置而未设置
            //直接跳转到权限设置界面
            Intent intent = new Intent(fragment.getActivity(), JurisDictionActivity.class);
            fragment.startActivity(intent);

        }
    }

    private void select(String url){  //将该壁纸的url写入sp
        SharedPreferencesUtil.setCallshow(fragment.getActivity(),url);
    }



    /**
     * Grabs one frame from a video URL with MediaMetadataRetriever; getFrameAtTime with no
     * argument returns a representative frame. The result is null when setDataSource throws
     * IllegalArgumentException. The finally block releases the retriever on both paths.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // This is the overload that accepts a network URL together with a header map; here the
            // map is empty.
            retriever.setDataSource(videoUrl, new HashMap());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release(); // throws IOException since API 29
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }




    /**
     * Views of one video row, looked up once per inflated view.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        private VideoView videoView;
        private TextView setting;
        private TextView tv_name;

        NormalHolder(View view) {
            super(view);
            setting = view.findViewById(R.id.tv_setting);
            tv_name=view.findViewById(R.id.name);
            videoView = view.findViewById(R.id.video_list);
        }

    }

    /**
     * Footer row whose single text view shows the load-more status.
     */
    class FootHolder  extends RecyclerView.ViewHolder{
        private TextView tips;
        public FootHolder(View view)
        {
            super(view);
            tips=view.findViewById(R.id.tips);

        }

    }

}
