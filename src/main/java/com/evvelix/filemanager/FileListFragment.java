package com.evvelix.filemanager;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one folder of the FileManagerActivity it is in: folders first, then files, each by name.
 * A tap opens the entry; a long press offers the actions on it.
 */
public class FileListFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    private FileEntry[] entries = new FileEntry[0];

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemLongClickListener(this);
        show(((FileManagerActivity) getActivity()).directory);
    }

    /** Lists the folder's entries that the app's listener lets show. */
    void show(File directory) {
        FileManagerListener listener = FileManagerSettings.getListener();
        File[] files = directory.listFiles();
        List<FileEntry> list = new ArrayList<FileEntry>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (listener.isVisible(file)) {
                    list.add(new FileEntry(file, file.isDirectory() ? 0 : listener.getIconResource(file)));
                }
            }
        }
        entries = list.toArray(new FileEntry[0]);
        setListAdapter(new FileEntryAdapter(getActivity(), entries));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        ((FileManagerActivity) getActivity()).open(entries[position].getFile());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((FileManagerActivity) getActivity()).showActions(entries[position].getFile());
        return true;
    }
}
