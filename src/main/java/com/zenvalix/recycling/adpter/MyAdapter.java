/*
 * Generic RecyclerView adapter base that inflates a layout chosen by a subclass and asks that
 * subclass for a MyViewHolder. Each row is bound by passing the item from listDatas and its
 * position to holder.bindData. setListDatas replaces the list and refreshes the whole view.
 */
package com.zenvalix.recycling.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MyAdapter <T> extends RecyclerView.Adapter<MyViewHolder> {
    /**
     * Null until setListDatas is called, and getItemCount reports zero in that state.
     */
    protected List<T> listDatas;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates getLayoutId into the parent without attaching it, then hands the view to the
        // one-argument overload.
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The holder's type parameter is not checked here, so a subclass's holder must accept T.
        holder.bindData(listDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listDatas != null ? listDatas.size() : 0;
    }

    public void setListDatas(List<T> listDatas) {
        // Only the reference is stored, so later changes to that list appear after the next
        // notify.
        this.listDatas = listDatas;
        // 如果数据是动态变化的，需要添加更新UI
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId();

    protected abstract MyViewHolder onCreateViewHolder(View view);
}
