/*
 * RecyclerView adapter for guideline entries. It keeps its own list, inflates a
 * view_live_translate_entry row per holder and leaves binding to the view holder's bind method.
 */
package io.calvaza.app.views.livetranslate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;

import java.util.ArrayList;
import java.util.List;

public class LiveTranslateGuidelineAdapter extends RecyclerView.Adapter<LiveTranslateGuidelineViewHolder> {

    /**
     * Owned list. setEntries copies into it, so later changes to the caller's list are not seen.
     */
    private List<LiveTranslateGuidelineEntry> entries = new ArrayList<>();

    @Override
    public LiveTranslateGuidelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout params, but not attached, since
        // RecyclerView adds rows itself.
        return new LiveTranslateGuidelineViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_translate_entry, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(LiveTranslateGuidelineViewHolder holder, int position) {
        holder.bind(entries.get(position));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public void setEntries(@NonNull List<LiveTranslateGuidelineEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        // Redraws every row; there is no diffing between the old and new lists.
        notifyDataSetChanged();
    }
}
