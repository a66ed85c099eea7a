/*
 * Reads the query from the text box when the button is tapped and opens the results screen with
 * it.
 */
package com.lanvadex.lyricalvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvadex.lyricalvideo.R;

/**
 * The search box: a typed query opens SearchActivity on it.
 */
public class SearchViewActivity extends AppCompatActivity {

    private EditText queryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        queryText = findViewById(R.id.search_query);
        findViewById(R.id.search_button).setOnClickListener(this::search);
    }

    private void search(View view) {
        // Surrounding spaces are trimmed; an empty query is still sent.
        String query = queryText.getText().toString().trim();
        startActivity(new Intent(this, SearchActivity.class).putExtra("tag_search", query));
    }
}
