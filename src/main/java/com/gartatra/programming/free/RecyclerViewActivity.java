/*
 * Lists the rows of the saved table in _id order and, when one is tapped, rebuilds that task as
 * the n, m, δij and cij extras Result reads, then starts Result. One cursor, opened in onCreate
 * and closed in onDestroy, backs both the adapter and openTask. Each bind and each open moves that
 * cursor to its own position first, so no code may assume where the cursor was left. The Up button
 * finishes the activity.
 */
package com.gartatra.programming.free;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the tasks saved from Result. Opening one sends it back to Result with the same extras
 * that MainActivity sends.
 */
public class RecyclerViewActivity extends AppCompatActivity {

    DBHelper dbHelper;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the Up arrow, whose android.R.id.home click onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is built in code and is the whole content view, so no layout resource is
        // involved.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        dbHelper = new DBHelper(this);
        // Ordering by _id makes adapter position p the p-th saved row, which openTask relies on
        // when it moves to the same position.
        cursor = dbHelper.getReadableDatabase().query("saved", null, null, null, null, null, "_id");
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
                // two-line item.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The shared cursor must be repositioned for every bind, since binds arrive in any
                // order.
                cursor.moveToPosition(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1))
                        .setText(cursor.getString(cursor.getColumnIndex("name")));
                ((TextView) holder.itemView.findViewById(android.R.id.text2))
                        .setText(cursor.getString(cursor.getColumnIndex("date")));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, so a recycled holder gets a new
                        // listener with its new position on its next bind.
                        openTask(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count comes from the cursor queried in onCreate, so rows saved later appear
                // only when the activity is created again.
                return cursor.getCount();
            }
        });
    }

    /**
     * The JSON keys run c1, c2, ... in enterprise-major order, as Result.parse_c() writes them.
     */
    void openTask(int position) {
        // openTask moves the cursor again because binding other rows may have left it anywhere.
        cursor.moveToPosition(position);
        int n = cursor.getInt(cursor.getColumnIndex("n"));
        int m = cursor.getInt(cursor.getColumnIndex("m"));
        Intent intent = new Intent(this, Result.class);
        intent.putExtra("n", n);
        intent.putExtra("m", m);
        try {
            JSONObject δ = new JSONObject(cursor.getString(cursor.getColumnIndex("δ")));
            JSONObject c = new JSONObject(cursor.getString(cursor.getColumnIndex("c")));
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    // With n = 4, enterprise i = 1 and column j = 2 read key "δ7" (1*4+2+1) and
                    // become extra "δ12", the name Result reads.
                    intent.putExtra("δ" + i + j, δ.getDouble("δ" + (i * n + j + 1)));
                    intent.putExtra("c" + i + j, c.getDouble("c" + (i * n + j + 1)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON Result is not started, so the tap does nothing visible.
            return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Other items still go to the superclass, and home returns its result after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper that owns its database.
        cursor.close();
        dbHelper.close();
        super.onDestroy();
    }
}
