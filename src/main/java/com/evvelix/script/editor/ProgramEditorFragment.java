package com.evvelix.script.editor;

import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvelix.filemanager.FileUtilities;
import com.evvelix.script.ParseException;
import com.evvelix.script.Parser;
import com.evvelix.script.Program;
import com.evvelix.script.ScriptLexer;
import com.evvelix.script.ScriptMessage;
import com.evvelix.script.ScriptToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Edits the Gauge BASIC program file named by the host activity's intent data, and saves it when
 * the fragment pauses unless it is read-only. Keywords, registered names and numbers are coloured
 * as the text changes, when colouring is on; Compile parses the text and reports the result, and
 * colours the line of the first error.
 */
public abstract class ProgramEditorFragment extends Fragment implements TextWatcher {
    private final boolean colouring;
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int keywordColor = Color.BLUE;
    private int numberColor = Color.MAGENTA;
    private int errorColor = Color.RED;
    private int errorLine;
    private EditText editor;
    private File file;
    private Parser names;

    /** With colouring, keywords and numbers are coloured as the text is typed. */
    public ProgramEditorFragment(boolean colouring) {
        this.colouring = colouring;
    }

    /** A layout holding an EditText android.R.id.edit and a Button android.R.id.button1, or -1. */
    public abstract int getResourceId();

    public abstract Parser createParser(InputStream source);

    public abstract void onCompiled(Program program);

    public abstract void onError(String error);

    public abstract boolean isEditable();

    public abstract boolean isCompilable();

    public abstract boolean isReadOnly();

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setKeywordColor(int color) {
        keywordColor = color;
    }

    public void setNumberColor(int color) {
        numberColor = color;
    }

    public void setErrorColor(int color) {
        errorColor = color;
    }

    public String getProgramText() {
        return editor == null ? null : editor.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        Button compile;
        if (getResourceId() != -1) {
            view = inflater.inflate(getResourceId(), container, false);
            editor = (EditText) view.findViewById(android.R.id.edit);
            compile = (Button) view.findViewById(android.R.id.button1);
        } else {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            compile = new Button(getActivity());
            compile.setText("Compile");
            layout.addView(compile);
            editor = new EditText(getActivity());
            editor.setGravity(Gravity.TOP);
            editor.setHorizontallyScrolling(true);
            layout.addView(editor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            view = layout;
        }
        compile.setVisibility(isCompilable() ? View.VISIBLE : View.GONE);
        compile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                compile();
            }
        });
        editor.setEnabled(isEditable());
        Uri data = getActivity().getIntent().getData();
        if (data != null && savedInstanceState == null) {
            file = new File(data.getPath());
            byte[] text = FileUtilities.readBytes(file);
            editor.setText(text != null ? new String(text) : "");
        }
        names = createParser(new ByteArrayInputStream(new byte[0]));
        editor.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        editor.setTextColor(textColor);
        editor.setBackgroundColor(backgroundColor);
        colour(editor.getText());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (file != null && !isReadOnly()) {
            FileUtilities.writeBytes(file, getProgramText().getBytes());
        }
    }

    /** Parses the text: onCompiled when it has no errors, else onError with the first message. */
    public void compile() {
        Program program = null;
        ScriptMessage message;
        try {
            program = createParser(new ByteArrayInputStream(getProgramText().getBytes())).parse(true);
            message = program.hasErrors() ? program.getMessages().firstElement() : null;
        } catch (ParseException e) {
            message = new ScriptMessage(e.getLine(), e.getMessage());
        }
        errorLine = message == null ? 0 : message.getLine();
        colour(editor.getText());
        if (message == null) {
            onCompiled(program);
        } else {
            onError(message.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        errorLine = 0;
        colour(text);
    }

    private void colour(Editable text) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        if (!colouring) {
            return;
        }
        for (ScriptToken token : ScriptLexer.tokenize(text.toString())) {
            int color = 0;
            if (token.line == errorLine) {
                color = token.kind == ScriptToken.END_OF_LINE ? 0 : errorColor;
            } else if (token.kind == ScriptToken.NUMBER) {
                color = numberColor;
            } else if (token.kind == ScriptToken.NAME && names.isKeyword(token.text)) {
                color = keywordColor;
            }
            if (color != 0 && token.end > token.start) {
                text.setSpan(new ForegroundColorSpan(color), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
