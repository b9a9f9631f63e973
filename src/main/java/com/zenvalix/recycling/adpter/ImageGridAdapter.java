/*
 * Backs a grid of picked images capped at maxSize cells, where one trailing entry flagged as the
 * add button shows an add icon. The constructor seeds the list with that entry, and addItem
 * inserts new images just before it. deleteItem restores that entry when it is missing.
 * getSourceList gives the paths of the real images. getView loads either the image file or the add
 * icon with Glide, and reuses row views through a ViewHolder kept in the view's tag.
 */
package com.zenvalix.recycling.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.data.ImageInfo;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends CommonListAdapter<ImageInfo> {
    /**
     * Total cells, the add button included; the constructor replaces the default of 9.
     */
    private int maxSize = 9;
    public ImageGridAdapter(Context context, int maxSize) {
        super(context);
        mContext = context;
        this.maxSize = maxSize;
        ImageInfo addImage = new ImageInfo();
        addImage.setAddButton(true);
        // The list starts holding only the add button, so it is never empty.
        mList.add(addImage);
    }

    //获取所有图片（不含添加按钮）的路径
    public ArrayList<String> getSourceList() {
        // The add-button entry is skipped, so the result holds only image paths, in display order.
        ArrayList<String> sourceList = new ArrayList<>();
        for(ImageInfo imageInfo : mList) {
            if(!imageInfo.isAddButton()) {
               String path = imageInfo.getSource_image();
                sourceList.add(path);
            }
        }
        return sourceList;
    }

    //在添加按钮前插入一项元素，超出上限时移除最后一项
    public void addItem(ImageInfo item) {
        // Inserting at size - 1 keeps the add button last.
        mList.add(mList.size() - 1, item);
        // Example: maxSize 3 with [a, b, +]. Adding c gives [a, b, c, +], and since size 4 > 3,
        // index 3 (the add button) is removed. That leaves three images and no add cell.
        if(mList.size() > maxSize) {
            mList.remove(maxSize);
        }
        notifyDataSetChanged();

    }

    //删除某一项的元素，没有添加按钮时补上
    public void deleteItem(int position) {
        // Deleting an image after the cap has dropped the add button leaves no add entry, so the
        // scan below finds none and one is appended at the end.
        mList.remove(position);
        boolean hasAddButton = false;
        for(ImageInfo info : mList) {
            if(info.isAddButton()) hasAddButton = true;
        }
        if(!hasAddButton) {
            ImageInfo addImage = new ImageInfo();
            addImage.setAddButton(true);
            mList.add(addImage);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1、声明一个空间，用于缓存已创建的条目View
        ViewHolder holder = null;
        // A view is inflated only when none is offered for reuse; the ViewHolder is stored as the
        // tag, so reused views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_grid_img, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_gridview_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageInfo item = mList.get(position);
        if (item != null) {
            if(!item.isAddButton()) {
                // Entries that are not the add button are loaded as local file paths.
                File file = new File(item.getSource_image());
                Glide.with(mContext).load(file).into(holder.image);
            } else {
                //添加按钮显示添加图标
                Glide.with(mContext).load(R.drawable.ic_add_image_button).into(holder.image);
            }
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
    }
}
