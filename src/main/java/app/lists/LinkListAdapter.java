/*
 * ListView adapter for a song's links. titles and urls are parallel lists read at the same
 * position: each row shows a title, and tapping the row's icon opens the matching URL with
 * ACTION_VIEW. The row count comes from titles alone, so urls needs at least as many entries.
 */
package app.lists;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class LinkListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> titles;
    public ArrayList<String> urls;

    public LinkListAdapter(final Context context, final ArrayList<String> titles, final ArrayList<String> urls) {
        this.context = context;
        this.titles = titles;
        this.urls = urls;
    }

    public class LinkViewHolder {
        public TextView titleView;
        public ImageView iconView;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(final int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinkViewHolder viewHolder;

        // A fresh row is inflated only when no recycled view is offered. Its holder rides in the
        // view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.elemento_cancion_link, null);
            viewHolder = new LinkViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.titleView = convertView.findViewById(R.id.textview_cancion_link_titulo);
            viewHolder.iconView = convertView.findViewById(R.id.imageview_icono_url);
        } else {
            viewHolder = (LinkViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(titles.get(position));
        // The listener is replaced on every bind because a recycled row may now stand for another
        // position.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // If starting the viewer throws, for example when no app can handle the URL or
                // urls is shorter than titles, a short toast is shown instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
                } catch (Exception ignored) {
                    Toast.makeText(context, context.getString(R.string.main_toast_error_reinicie), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }
}
