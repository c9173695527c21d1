/*
 * Binds a list of Quote items into rows built from vsquotesview, reusing recycled rows through a
 * tag-held ViewHolder. Each row offers two actions: tapping the row layout selects the quote, and
 * tapping the share icon sends the same text through the system chooser.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of Quote items. Tapping a row hands its name back through CardData.quoteText and finishes
 * the activity with RESULT_OK.
 */
public class CategoryAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Quote> items;

    public CategoryAdapter(Activity activity, ArrayList<Quote> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // reuse views
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The holder is then stored as
        // the tag, so later binds skip the findViewById lookups.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.vsquotesview, parent, false);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.nameView = rowView.findViewById(R.id.vscategory_name);
            viewHolder.idView = rowView.findViewById(R.id.vscategory_id);
            viewHolder.categoryLayout = rowView.findViewById(R.id.category_ly);
            viewHolder.shareView = rowView.findViewById(R.id.share_quotes);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // fill data
        viewHolder.nameView.setText(items.get(position).getQuote());
        viewHolder.idView.setText(items.get(position).getId());

        // Anonymous listeners can capture only effectively final locals, hence this copy of the
        // holder.
        final ViewHolder bound = viewHolder;

        // Listeners are replaced on every bind, so a recycled row never keeps acting on the quote
        // it showed before.
        viewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the TextView at click time, so it is whatever this row
                // currently displays.
                CardData.quoteText = bound.nameView.getText().toString();
                Intent i = new Intent();
                // The result intent carries no extras. The selection travels only in
                // CardData.quoteText, which must be set before finish.
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
            }
        });
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the displayed quote as plain text. The chooser lets the user pick the
                // target app each time instead of using a default.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, bound.nameView.getText().toString());
                activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        return rowView;
    }

    /**
     * Holds the per-row views so that binding only sets text and listeners.
     */
    static class ViewHolder {
        public TextView nameView;
        public TextView idView;
        LinearLayout categoryLayout;
        ImageView shareView;
    }

}
