/*
 * Shows each entry of MainActivity.MainList as its input and result on two lines. A tap hands the
 * picked index and direction flag to the translator, either as a result for the screen that asked
 * or by starting a new translator screen.
 */
package com.tellezo.tetoen.translator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellezo.tetoen.translator.R;
import com.tellezo.tetoen.translator.models.TranslatorHistoryModel;

import java.util.ArrayList;

/* Lists MainActivity.MainList, newest first; a pick goes back to the translator */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ArrayList<String> rows = new ArrayList<>();
        // Rows follow MainList's order, so a list position is also the MainList index that the
        // click handler reads back.
        for (TranslatorHistoryModel model : MainActivity.MainList) {
            rows.add(model.getInputText() + "\n" + model.getResultText());
        }
        ListView list = findViewById(R.id.history_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, TranslatorActivity.class);
                // The extras "pos" and "boolean" carry the picked index and the entry's direction
                // flag.
                intent.putExtra("pos", position);
                intent.putExtra("boolean", MainActivity.MainList.get(position).isEngToHindi());
                // getCallingActivity is non-null only when this screen was started for a result.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK, intent);
                } else {
                    startActivity(intent);
                }
                // Both branches close this screen.
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
