/*
 * Loads the stored note into the edit field and writes it back in onPause. The save button
 * therefore only needs to finish the activity, and leaving by Back or by switching away saves the
 * same way.
 */
package com.lorvovia.org;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.launcher.NoteCardStorage;
import app.launcher.R;

/**
 * Edits the smart screen's note; the text is kept when the screen is left or saved.
 */
public class NoteCardEditActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_card_edit);
        editText = findViewById(R.id.note_card_edit_text);
        editText.setText(NoteCardStorage.getNoteContents(this));
        // The cursor starts after the last character, so typing continues the note.
        editText.setSelection(editText.getText().length());
        findViewById(R.id.note_card_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        NoteCardStorage.saveNote(this, editText.getText().toString());
    }
}
