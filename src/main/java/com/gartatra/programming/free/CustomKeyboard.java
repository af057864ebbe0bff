/*
 * Replaces the system soft keyboard with an app-drawn KeyboardView and applies its keys to
 * whichever EditText holds the window focus when the key is pressed. The constructor binds the
 * layout and listener and leaves the keyboard hidden. registerEditText() then ties each field's
 * focus and clicks to showing or hiding it. Keys insert their code as a character at the caret,
 * delete the character before it, hide the keyboard, or move focus to the view whose id is one
 * higher. That move stops and the keyboard hides once the id reaches n, so while n is 0 "done"
 * always hides.
 */
package com.gartatra.programming.free;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The app's own number keyboard for the δ fields. It is shown instead of the system keyboard
 * while a registered field has the focus.
 */
public class CustomKeyboard {

    KeyboardView mKeyboardView;
    Activity mHostActivity;
    // The δ fields have the ids 0, 1, 2, ...; "next" moves on only to an id below n.
    int n;

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Focus is read at each key press rather than stored, so keys always reach the field
            // focused now, including one reached by "done".
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            // Null focus fails the instanceof test too, so a press with nothing focused is
            // ignored.
            if (!(focusCurrent instanceof EditText)) return;
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Only the selection start is used: typing with a range selected inserts at its start
            // and does not replace the range.
            int start = edittext.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideCustomKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Deletes the character before the caret, so "12.5" with the caret at 4 becomes
                // "12."; at position 0 nothing happens.
                if (start > 0) editable.delete(start - 1, start);
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                // Depends on the fields having consecutive ids: "done" in field 0 moves to field 1
                // when n is above 1.
                int next = edittext.getId() + 1;
                if (next < n) {
                    mHostActivity.findViewById(next).requestFocus();
                } else {
                    hideCustomKeyboard();
                }
            } else {
                // Any other key's code is inserted as one character, so a key with code 55 types
                // '7'.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        mHostActivity = host;
        mKeyboardView = host.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(host, layoutid));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        // Keeps the system keyboard from opening for the activity's window; showCustomKeyboard()
        // hides it again in case it does.
        host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Starts hidden so the keyboard appears only after a registered field gains focus or is
        // clicked.
        hideCustomKeyboard();
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard(View v) {
        // Also asks the input method manager to close the system keyboard for the field's window.
        mKeyboardView.setVisibility(View.VISIBLE);
        ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public void registerEditText(int resid) {
        EditText edittext = mHostActivity.findViewById(resid);
        // Replaces any focus listener the field had, so leaving a field always hides the keyboard.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showCustomKeyboard(v);
                else hideCustomKeyboard();
            }
        });
        // A click re-shows the keyboard when cancel or "done" hid it while the field kept its
        // focus, since no focus change fires then.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
        // setShowSoftInputOnFocus exists only from API 21; on older devices only the hide call in
        // showCustomKeyboard() keeps the system keyboard away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) edittext.setShowSoftInputOnFocus(false);
    }
}
