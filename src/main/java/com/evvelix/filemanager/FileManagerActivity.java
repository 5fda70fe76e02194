/*
 * Builds its screen in code: a bar with the root spinner and the Up and New buttons, a path line,
 * and a FrameLayout that holds a FileListFragment. The field directory is the shared state: show
 * updates it and the path line, and the fragment reads it when it attaches. Taps and long presses
 * come back from the fragment through open and showActions. The name and delete dialogs end in
 * report, which relists the current folder.
 */
package com.evvelix.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Browses the places the app's listener names. A tap on a folder goes into it and Up goes back; a
 * tap on a supported file opens it in the app's editor. New creates a file, and a long press
 * offers to duplicate, delete or rename one, as the FileManagerSettings flags allow and unless
 * the listener marks the file or folder read-only.
 */
public class FileManagerActivity extends Activity implements AdapterView.OnItemSelectedListener {
    /**
     * Views built in code have no id, so the list container gets this one for the fragment
     * transaction to find it.
     */
    private static final int LIST_ID = 0x00ff0001;

    /**
     * Package-private so FileListFragment can read it on attach; it is also the parent folder for
     * every new, duplicated or renamed name.
     */
    File directory;
    private FileManagerListener listener;
    private Bookmark[] roots;
    private TextView pathView;
    private Button upButton;
    private FileListFragment list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = FileManagerSettings.getListener();
        roots = listener.getRoots();
        // The first root is where browsing starts; an empty array from getRoots would throw here.
        directory = roots[0].getDirectory();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Spinner rootSpinner = new Spinner(this);
        ArrayAdapter<Bookmark> rootAdapter = new ArrayAdapter<Bookmark>(this,
                android.R.layout.simple_spinner_item, roots);
        rootAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rootSpinner.setAdapter(rootAdapter);
        rootSpinner.setOnItemSelectedListener(this);
        // Width 0 with weight 1 lets the spinner take the bar's width left over by the buttons.
        bar.addView(rootSpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        upButton = addButton(bar, "Up", new View.OnClickListener() {
            public void onClick(View view) {
                show(directory.getParentFile());
            }
        });
        if (FileManagerSettings.isCreateEnabled()) {
            addButton(bar, "New", new View.OnClickListener() {
                public void onClick(View view) {
                    createFile();
                }
            });
        }
        layout.addView(bar);
        pathView = new TextView(this);
        layout.addView(pathView);
        FrameLayout container = new FrameLayout(this);
        container.setId(LIST_ID);
        // Height 0 with weight 1 gives the list all the height below the bar and the path line.
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        list = new FileListFragment();
        // commit runs later, so the fragment is not yet attached when show runs next; show then
        // skips the list, and the fragment lists directory itself in onActivityCreated.
        getFragmentManager().beginTransaction().add(LIST_ID, list).commit();
        show(directory);
    }

    private Button addButton(LinearLayout bar, String text, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(action);
        bar.addView(button);
        return button;
    }

    /** Lists a folder. */
    void show(File folder) {
        directory = folder;
        pathView.setText(folder.getPath());
        // Up is off at a folder with no parent, such as the filesystem root, so its handler never
        // passes null to show.
        upButton.setEnabled(folder.getParentFile() != null);
        // Before the fragment is attached it has no activity; it lists the folder itself once it
        // is.
        if (list.getActivity() != null) {
            list.show(folder);
        }
    }

    /** Goes into a folder, or opens a supported file in the editor. */
    void open(File file) {
        if (file.isDirectory()) {
            show(file);
        } else if (listener.isSupported(file)) {
            // The editor receives the file as a file: Uri in the Intent's data; a tap on an
            // unsupported file does nothing.
            Intent intent = new Intent(this, listener.getEditorClass());
            intent.setData(Uri.fromFile(file));
            startActivity(intent);
        }
    }

    /** The actions the flags allow on a file that is not read-only. */
    void showActions(final File file) {
        // A read-only file or folder gets no menu at all.
        if (listener.isReadOnly(file)) {
            return;
        }
        final List<String> actions = new ArrayList<String>();
        // Duplicate is offered for plain files only, as copyFile works on a single file's bytes.
        if (FileManagerSettings.isDuplicateEnabled() && file.isFile()) {
            actions.add("Duplicate");
        }
        if (FileManagerSettings.isDeleteEnabled()) {
            actions.add("Delete");
        }
        if (FileManagerSettings.isRenameEnabled()) {
            actions.add("Rename");
        }
        // With every flag off there is nothing to offer, so no empty dialog is shown.
        if (actions.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(file.getName())
                .setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same list the items came from, so the label gives the
                        // chosen action.
                        String action = actions.get(which);
                        if (action.equals("Duplicate")) {
                            askName("Duplicate", "copy_of_" + file.getName(), new Named() {
                                public boolean create(File copy) {
                                    return FileUtilities.copyFile(file, copy);
                                }
                            });
                        } else if (action.equals("Delete")) {
                            confirmDelete(file);
                        } else {
                            askName("Rename", file.getName(), new Named() {
                                public boolean create(File renamed) {
                                    return file.renameTo(renamed);
                                }
                            });
                        }
                    }
                }).show();
    }

    private void createFile() {
        // New does nothing in a read-only folder.
        if (listener.isReadOnly(directory)) {
            return;
        }
        // The listener writes the new file's first contents; the name defaults to new.bas.
        askName("New file", "new.bas", new Named() {
            public boolean create(File file) {
                return listener.createFile(file);
            }
        });
    }

    private void confirmDelete(final File file) {
        new AlertDialog.Builder(this).setTitle("Delete " + file.getName() + "?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteDirectory removes a folder with its contents; report relists
                        // either way.
                        report(FileUtilities.deleteDirectory(file), "Cannot delete " + file.getName());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** What to do with the file named in the name dialog. */
    private interface Named {
        boolean create(File file);
    }

    /**
     * Shows an editable name and, on OK, resolves it trimmed against the current folder before
     * calling action.
     */
    private void askName(String title, String name, final Named action) {
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(name);
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(directory, input.getText().toString().trim());
                        // An existing name fails before action runs, so action is never called on
                        // it: duplicating a.bas while copy_of_a.bas exists toasts Cannot make
                        // copy_of_a.bas.
                        report(!file.exists() && action.create(file), "Cannot make " + file.getName());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Toasts the failure, then relists the folder in both cases so the list shows what changed.
     */
    private void report(boolean done, String failure) {
        if (!done) {
            Toast.makeText(this, failure, Toast.LENGTH_SHORT).show();
        }
        show(directory);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips relisting when the chosen root is already the folder shown, such as the first root
        // at start.
        if (!roots[position].getDirectory().equals(directory)) {
            show(roots[position].getDirectory());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
