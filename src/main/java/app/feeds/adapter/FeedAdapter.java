/*
 * Shows a list of HTML strings in a RecyclerView, one row per string. The adapter keeps a
 * reference to the caller's list, not a copy, so the list's owner changes it and then notifies or
 * replaces the adapter. getItemCount and onBindViewHolder read that list live, and
 * onCreateViewHolder inflates each row from feed_sample_layout.
 */
package app.feeds.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.android.randomword.R;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter {
    /**
     * This is the owner's list itself. Adding to it shows nothing until the adapter is notified or
     * a new adapter is set.
     */
    public ArrayList<String> feeds;

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FeedViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    public FeedAdapter(ArrayList<String> feeds, Context context) {
        this.feeds = feeds;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.feeds.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
        // The string is parsed as HTML, so the <b> tags put around the word by the feed code show
        // as bold text.
        feedViewHolder.textView.setText(Html.fromHtml(this.feeds.get(position)));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_sample_layout, parent, false));
    }
}
