// Stand-in for the MaterialSearchView library's MaterialSearchView: a search box over the toolbar.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A frame holding one text field, hidden (GONE) until its menu item is clicked. Every change of
 * the text is reported to {@link OnQueryTextListener#onQueryTextChange} and the keyboard's search action to
 * {@link OnQueryTextListener#onQueryTextSubmit}. Suggestions and the voice flag are kept but not shown.
 */
public class MaterialSearchView extends FrameLayout {

    /** Receives the text of the search box. */
    public interface OnQueryTextListener {

        /** The query has been submitted with the keyboard's search action. */
        boolean onQueryTextSubmit(String query);

        /** The text of the box has changed. */
        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private OnQueryTextListener listener;
    private boolean voiceSearch;
    private String[] suggestions = new String[0];

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        searchText = new EditText(context);
        searchText.setHint(android.R.string.search_go);
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setTextColor(Color.BLACK);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            // A hardware Enter comes as a down and an up event: submit once, on the down.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Whatever the listener returns, this box stays open and keeps its text, unlike the
            // library, which closes the search and clears the text when the listener returns
            // false.
            return listener != null && listener.onQueryTextSubmit(searchText.getText().toString());
        });
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        setVisibility(GONE);
    }

    /** Keeps whether voice search is wanted; this stand-in has no voice input. */
    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    /** Keeps the suggestions; this stand-in does not list them. */
    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions == null ? new String[0] : suggestions.clone();
    }

    /** Uses the drawable as the text cursor where the platform allows it (API 29+). */
    public void setCursorDrawable(int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchText.setTextCursorDrawable(drawableRes);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Makes a click on {@code menuItem} show the search box. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    /** Shows the box, focuses its field and asks for the keyboard. */
    public void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchText, 0);
        }
    }
}
