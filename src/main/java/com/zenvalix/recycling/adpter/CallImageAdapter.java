/*
 * Shows a list of CallImage items with a layout chosen by the caller, and forwards taps to a
 * listener. MyAdapter inflates the layout and binds the data. This class registers itself as each
 * row's click handler and tags the row view with its item and position at bind time. On a click it
 * passes that tagged item to the listener, if one is set.
 */
package com.zenvalix.recycling.adpter;

import android.view.View;

import androidx.annotation.NonNull;

import com.zenvalix.recycling.beans.CallImage;

public class CallImageAdapter  extends MyAdapter<CallImage> implements View.OnClickListener  {

    /**
     * Layout resource inflated for every row; it is also reused as the tag key that stores the
     * row's position.
     */
    private int mLayoutId;
    private IOnItemClickListener listener;

    public CallImageAdapter(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public void setListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setListener has supplied a listener.
        if (listener != null) {
            // The tag holds the CallImage set in onBindViewHolder, so the listener receives the
            // bound item rather than a position.
            Object obj = v.getTag();
            listener.onItemClick(v, obj);
        }
    }

    @Override
    protected int getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected MyViewHolder onCreateViewHolder(View view) {
        CallImageViewHolder viewHolder = new CallImageViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The tag is set again on every bind; a recycled view would otherwise still carry the item
        // it showed before.
        holder.itemView.setTag(listDatas.get(position));
        holder.itemView.setTag(mLayoutId, position);  // 用mLayoutId作为key保存item的position
    }

    public interface IOnItemClickListener {
        void onItemClick(View view, Object obj);
    }

}
