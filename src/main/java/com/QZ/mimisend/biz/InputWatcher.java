/*
 * Keeps a submit button clickable only while both watched text fields are non-empty and, if a
 * check box is attached, it is ticked. A ButtonBinder registers itself as text watcher on both
 * fields and as check listener on the box. Every edit or tick runs one validity check, which sets
 * the button and then notifies the static callback shared by all binders. watchInputs must be
 * called before any event arrives, since the check reads both fields.
 */
package com.QZ.mimisend.biz;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Enables a submit button while its two inputs are filled (and its box is checked, if it has one),
 * and reports each change to the callback, which the screens use to switch the button's
 * background. The callback is static, so the last screen to set it wins.
 */
public class InputWatcher {
    /**
     * Shared by every ButtonBinder; while it is null, updates only change the button's
     * clickability.
     */
    private static ResultCallback callback;

    public static void setCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static class ButtonBinder implements TextWatcher, CompoundButton.OnCheckedChangeListener {
        private Button button;
        private EditText first;
        private EditText second;
        private CheckBox checkBox;

        public ButtonBinder(Button button, String label) {
            this.button = button;
        }

        public void watchInputs(EditText first, EditText second) {
            this.first = first;
            this.second = second;
            first.addTextChangedListener(this);
            second.addTextChangedListener(this);
        }

        /**
         * Passing null leaves the box requirement off, so only the two text fields decide
         * validity.
         */
        public void watchCheckBox(CheckBox box) {
            checkBox = box;
            if (box != null) {
                box.setOnCheckedChangeListener(this);
            }
        }

        /**
         * Validity is recomputed from scratch on every event rather than tracked, so the order of
         * edits does not matter. With fields "ab" and "" the result is false, and it turns true
         * once the second field gets any character.
         */
        private void update() {
            boolean valid = first.length() > 0 && second.length() > 0
                    && (checkBox == null || checkBox.isChecked());
            button.setClickable(valid);
            if (callback != null) {
                callback.onResult(valid);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the edit is applied, so the lengths read in update already reflect the
            // new text.
            update();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            update();
        }
    }
}
