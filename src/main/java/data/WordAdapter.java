/*
 * Shows a list of WordEntry items as word_row rows that show only the word. Each holder wires its
 * click and long-click once, when it is created, and both forward to static listeners shared by
 * every adapter instance. The row's view and its position, read with getAdapterPosition at the
 * moment of the tap, go to those listeners.
 */
package data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.android.randomword.R;

import java.util.List;

/**
 * Lists saved words, one row each. Taps and long presses go to the static listeners with the row's
 * view and position.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    public static OnItemClickListener onItemClickListener;
    public static OnItemLongClickListener onItemLongClickListener;

    /**
     * The caller's list is kept, not copied, so changes to it appear once the adapter is notified.
     */
    public List<WordEntry> words;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;

        public WordViewHolder(final View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.wordText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than at binding, so it follows rows
                    // that moved since they were bound.
                    onItemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickListener.onItemLongClick(itemView, getAdapterPosition());
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    public WordAdapter(List<WordEntry> words) {
        this.words = words;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_row, parent, false));
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // Only the word is shown; the entry's meaning is not used by the row.
        holder.wordText.setText(words.get(position).word);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
