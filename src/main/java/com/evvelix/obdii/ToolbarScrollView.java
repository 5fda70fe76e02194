/*
 * Builds a white strip that scrolls sideways and holds six buttons in order: undo, redo, insert
 * rows, delete rows, zoom in and zoom out. Each button is wired to a listener that calls the
 * matching method on the ParameterFragment controller. The constructor creates all buttons first
 * and attaches their listeners afterwards. It then sets its own layout and puts the row inside
 * itself as its only child.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

// Horizontal toolbar with undo/redo, row editing and zoom buttons.
// Buttons show a label only when the controller is editable.
public class ToolbarScrollView extends HorizontalScrollView
{
    private Activity activity = null;
    private Resources resources = null;
    private LinearLayout layout = null;
    /**
     * Package-private so that the click listeners can reach it through toolbar.controller.
     */
    final ParameterFragment controller;
    private View undoButton, redoButton;
    private View insertRowsButton, deleteRowsButton;
    private View zoomInButton, zoomOutButton;

    public ToolbarScrollView(ParameterFragment controller, Activity activity) {
        super(activity);
        this.controller = controller;
        this.activity = activity;
        this.resources = getResources();

        layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        undoButton = createButton(R.drawable.undo, R.string.undo);
        layout.addView(undoButton);

        redoButton = createButton(R.drawable.redo, R.string.redo);
        layout.addView(redoButton);

        insertRowsButton = createButton(R.drawable.form_insert_row, R.string.insert_rows);
        layout.addView(insertRowsButton);

        deleteRowsButton = createButton(R.drawable.form_remove_row, R.string.delete_rows);
        layout.addView(deleteRowsButton);

        zoomInButton = createButton(R.drawable.zoom_in, R.string.zoom_in);
        layout.addView(zoomInButton);

        zoomOutButton = createButton(R.drawable.zoom_out, R.string.zoom_out);
        layout.addView(zoomOutButton);

        // Every listener gets this toolbar and the same controller.
        zoomInButton.setOnClickListener(new TableZoomInClickListener(this, controller));
        zoomOutButton.setOnClickListener(new TableZoomOutClickListener(this, controller));

        undoButton.setOnClickListener(new UndoClickListener(this, controller));
        redoButton.setOnClickListener(new RedoClickListener(this, controller));

        insertRowsButton.setOnClickListener(new InsertRowsClickListener(this, controller));
        deleteRowsButton.setOnClickListener(new DeleteRowsClickListener(this, controller));

        // Takes the full parent width and the content height. A weight of 0 keeps it from taking
        // spare room when the parent is a LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.0f));
        setBackgroundColor(Color.WHITE);

        // A HorizontalScrollView accepts only one direct child, so all buttons live in layout,
        // which scrolls when it is wider than the view.
        addView(layout);
    }

    /**
     * For an editable controller this makes a Button with the icon above its label; otherwise an
     * ImageButton that shows only the icon. The default background is removed and replaced with
     * white, and 10 px of padding goes on every side. The deprecation warning is for
     * Resources.getDrawable(int).
     */
    @SuppressWarnings("deprecation")
    private View createButton(int imageId, int labelId)
    {
        View newButton = null;
        // isEditable is read once per button during construction, so a later change in editability
        // does not swap the existing buttons.
        if (controller.isEditable())
        {
            Button actualButton = new Button(activity);
            if (actualButton != null)
            {
                actualButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        resources.getDrawable(imageId), null, null);
                actualButton.setText(labelId);
                actualButton.setBackgroundResource(0);
                actualButton.setBackgroundColor(Color.WHITE);
                actualButton.setPadding(10, 10, 10, 10);
            }
            newButton = actualButton;
        }
        else
        {
            ImageButton actualButton = new ImageButton(activity);
            if (actualButton != null)
            {
                actualButton.setImageResource(imageId);
                actualButton.setBackgroundResource(0);
                actualButton.setBackgroundColor(Color.WHITE);
                actualButton.setPadding(10, 10, 10, 10);
            }
            newButton = actualButton;
        }
        return newButton;
    }
}
