/*
 * Forwards a view click to one of three callbacks, chosen by the mode fixed at construction. Mode
 * 0 goes to a pictures holder's favorite handler and mode 1 to its item-view handler. Any other
 * value, such as the 2 that TabFragmentAdapter passes, goes to the list-name dispatcher.
 */
package com.telriza.actresshotpictures.adapter.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Click listener shared by several holders; {@code mode} selects the callback. */
public final class TabAdapterClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * Read only in the default branch, which casts it to TabFragmentAdapter.
     */
    public final RecyclerView.Adapter adapter;

    public final RecyclerView.ViewHolder holder;

    public TabAdapterClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int mode) {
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
                ((DetailTabFragmentAdapter.MyPicsViewHolder) holder).onFavoriteClick(view);
                break;
            case 1:
                ((DetailTabFragmentAdapter.MyPicsViewHolder) holder).onItemViewClick(view);
                break;
            default:
                TabFragmentAdapter.MyViewHolder.dispatchListNameClick((TabFragmentAdapter) adapter, (TabFragmentAdapter.MyViewHolder) holder, view);
                break;
        }
    }
}
