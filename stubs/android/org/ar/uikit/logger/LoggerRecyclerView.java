/*
 * Stand-in for the anyRTC UI kit's LoggerRecyclerView (not served by any registry here), written
 * from the app's calls: RtcZixiActivity declares it in its layout and logs the call's events with
 * logI. A RecyclerView of plain text rows, built in code: each logI adds a line at the end (the
 * newest last, at most MAX_LINES kept, the oldest dropped) and scrolls to it.
 */
package org.ar.uikit.logger;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoggerRecyclerView extends RecyclerView {
    static final int MAX_LINES = 10;

    private final List<String> lines = new ArrayList<>();
    private final LineAdapter adapter = new LineAdapter();

    public LoggerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void logI(String line) {
        lines.add(line);
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
            adapter.notifyItemRemoved(0);
        }
        adapter.notifyItemInserted(lines.size() - 1);
        scrollToPosition(lines.size() - 1);
    }

    private static final class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final class LineAdapter extends RecyclerView.Adapter<LineHolder> {
        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return new LineHolder(text);
        }

        @Override
        public void onBindViewHolder(LineHolder holder, int position) {
            holder.text.setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
