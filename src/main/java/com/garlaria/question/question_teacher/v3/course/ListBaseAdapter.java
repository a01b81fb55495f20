/*
 * Keeps a list of items for a RecyclerView and reports each change in that list to the view. Row
 * creation and binding are left empty here. Edits go through setDataList, addAll, delete and
 * clear, and each one changes mDataList before it notifies the view.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBaseAdapter<T> extends RecyclerView.Adapter{

    protected Context mContext;

    protected ArrayList<T> mDataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // The old size is the index of the first new item: with 3 items and 2 added, rows 3 and 4
        // are reported as inserted.
        int lastIndex = mDataList.size();
        // An empty collection makes addAll return false, so no insertion is reported.
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void delete(int position) {
        // The position must lie between 0 and size minus one, or remove throws
        // IndexOutOfBoundsException.
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
