/*
 * Forwards a view click to one of three callbacks, chosen by the mode fixed at construction. Mode
 * 0 goes to TabFragmentAdapter's name-click dispatcher, mode 1 to a pictures holder's share
 * handler, and any other value to DetailTabFragmentAdapter.MyViewHolder's item-view handler.
 */
package com.telriza.actresshotpictures.adapter.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Click listener shared by several holders; {@code mode} selects the callback. */
public final class DetailAdapterClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * Read only in mode 0; the other modes act on the holder alone.
     */
    public final RecyclerView.Adapter adapter;

    public final RecyclerView.ViewHolder holder;

    public DetailAdapterClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts to the types its mode expects, so a holder of the wrong class throws
        // ClassCastException when clicked.
        switch (mode) {
            case 0:
                TabFragmentAdapter.MyViewHolder.dispatchNameClick((TabFragmentAdapter) adapter, (TabFragmentAdapter.MyViewHolder) holder, view);
                break;
            case 1:
                ((DetailTabFragmentAdapter.MyPicsViewHolder) holder).onShareClick(view);
                break;
            default:
                ((DetailTabFragmentAdapter.MyViewHolder) holder).onItemViewClick(view);
                break;
        }
    }
}
