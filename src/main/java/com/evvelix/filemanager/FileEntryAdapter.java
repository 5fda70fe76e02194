/*
 * Fills Android's one-line list row for each FileEntry, with the chosen drawable left of the name.
 */
package com.evvelix.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvelix.obdii.R;

/**
 * Shows each entry's name beside its icon: its own, or the folder or file icon when it has none.
 */
public class FileEntryAdapter extends ArrayAdapter<FileEntry> {
    public FileEntryAdapter(Context context, FileEntry[] entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row of simple_list_item_1 is a TextView, which makes this cast hold.
        TextView view = (TextView) super.getView(position, convertView, parent);
        FileEntry entry = getItem(position);
        int icon = entry.getIconResource();
        if (icon == 0) {
            // Folders always reach here with 0, since FileListFragment gives them no icon of their
            // own.
            icon = entry.getFile().isDirectory() ? R.drawable.folder : R.drawable.file;
        }
        view.setText(entry.getFile().getName());
        // The icon goes on the left; the zeros leave top, right and bottom without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Gap between icon and name, in pixels.
        view.setCompoundDrawablePadding(16);
        return view;
    }
}
