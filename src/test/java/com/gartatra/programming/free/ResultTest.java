/*
 * Checks Result against small known tasks: its tables and answer, its handling of costs missing
 * from a row, the rewarded-ad gate on the full solution, saving, and reopening a saved task.
 * task() builds the same intent extras MainActivity sends. solve() starts Result and waits until
 * its AsyncTask has attached the page. text() and cell() then read what is shown. save() and
 * clickOk() go through the save dialog, and each save writes to the saved table that
 * RecyclerViewActivity lists.
 */
package com.gartatra.programming.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    static Intent task(double[][] c, double[][] δ) {
        // n is the column count of a row and m the number of rows, so each row is one enterprise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Result.class)
                .putExtra("n", c[0].length).putExtra("m", c.length);
        for (int i = 0; i < c.length; i++) {
            for (int j = 0; j < c[0].length; j++) {
                // Keys join i and j directly, as in "c12", matching the names Result reads.
                intent.putExtra("c" + i + j, c[i][j]).putExtra("δ" + i + j, δ[i][j]);
            }
        }
        return intent;
    }

    /** 3 enterprises, costs 0..3 each: the best total is 15 with k = 0, 2, 1 (1, 1, 1 ties). */
    static final double[][] COSTS = {{0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}};
    /**
     * Gains use the same layout as COSTS: the row is the enterprise and column x is the gain for
     * cost x, so enterprise 3's row is its f column.
     */
    static final double[][] GAINS = {{0, 5, 8, 10}, {0, 4, 9, 11}, {0, 6, 7, 12}};

    /** Opens Result and lets its AsyncTask compute the page and attach it. */
    static Result solve(Intent intent) throws InterruptedException {
        Result r = Robolectric.buildActivity(Result.class, intent).setup().get();
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper each time so the
        // AsyncTask's result is delivered; on timeout r is returned and the checks that follow
        // fail.
        for (int wait = 0; wait < 500 && (r.llMain == null || r.llMain.getParent() == null); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }

    static String text(View view) {
        // Every TextView, including buttons and EditTexts, ends the walk with its text and "|";
        // views that are neither TextView nor ViewGroup add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children are visited in order, so the result follows the page top to bottom.
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String cell(GridLayout grid, int row, int column) {
        // Assumes the grid is filled row by row with no spans, so row 2, column 5 of a 7-column
        // grid is child 19.
        return ((TextView) grid.getChildAt(row * grid.getColumnCount() + column)).getText().toString();
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work before the test reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the task from Result's menu under this name. */
    static void save(Result r, String name) {
        shadowOf(r).clickMenuItem(R.id.save);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text)).setText(name);
        clickOk();
    }

    @Test
    public void solutionShowsTheLastEnterpriseTableAndTheAnswer() throws Exception {
        Result r = solve(task(COSTS, GAINS));
        // Child 1 of the page is a HorizontalScrollView that wraps the first iteration's table;
        // row 0 is its header.
        GridLayout table = (GridLayout) ((HorizontalScrollView) r.llMain.getChildAt(1)).getChildAt(0);
        String[] f = {"0", "6", "7", "12"};
        for (int x = 0; x < 4; x++) {
            assertEquals(String.valueOf(x), cell(table, x + 1, 0));
            // Column 5 is the last enterprise's gain for x, GAINS[2][x], and column 6 is x itself,
            // since that enterprise gets the whole amount.
            assertEquals(f[x], cell(table, x + 1, 5));
            assertEquals(String.valueOf(x), cell(table, x + 1, 6));
        }
        String page = text(r.llMain);
        // Iterations run backwards, so the first one shown is for enterprise 3.
        assertTrue(page, page.startsWith("Iteration 1(enterprise 3)"));
        assertTrue(page, page.contains("k1 = 0 → 0\n|k2 = 2 → 9\n|k3 = 1 → 6|15|"));
    }

    @Test
    public void missingCostsTakeTheLargestCostBelowAndTiesKeepTheLowestK() throws Exception {
        Result r = solve(task(new double[][]{{0, 2, 3}, {0, 1, 3}}, new double[][]{{0, 5, 7}, {0, 4, 6}}));
        // Enterprise 2 has no cost 2, so the largest cost below it, 1, gives gain 4.
        assertEquals(4.0, r.calculateValue(2, 2, 1), 0);
        assertEquals(4.0, r.F[1][2], 0);
        // F[1][2] is 4 for both k = 1 and k = 2; the tie keeps the lower k, 1.
        assertEquals(1.0, r.K[1][2], 0);
        assertEquals(9.0, r.F[0][3], 0);
        // F[0][3] takes k = 2: gain 5 plus F[1][1] = 4 gives 9, above 7 for k = 3 and 6 for k = 0.
        assertEquals(2.0, r.K[0][3], 0);
        assertTrue(text(r.llMain).contains("k1 = 2 → 5\n|k2 = 1 → 4|9|"));
    }

    @Test
    public void fullSolutionStaysBehindTheRewardedAdvert() throws Exception {
        Result r = solve(task(COSTS, GAINS));
        // Before any reward, only the first iteration and the answer are shown.
        assertNull(r.llSolution.getParent());
        assertFalse(text(r.llMain).contains("Iteration 2"));
        for (int tap = 0; tap < 3; tap++) {
            // The first three taps report that the advert is still loading; the fourth reports a
            // connection problem.
            r.showVideoButton.performClick();
            assertEquals(r.getString(R.string.WaitForADLoad), ShadowToast.getTextOfLatestToast());
        }
        r.showVideoButton.performClick();
        assertEquals(r.getString(R.string.CheckInternetConnection), ShadowToast.getTextOfLatestToast());

        // Calling onRewarded() directly plays the reward callback, which attaches the remaining
        // iterations and removes the advert button.
        r.onRewarded(null);
        assertTrue(text(r.llMain).contains("Iteration 2(enterprise 2)"));
        assertTrue(text(r.llMain).contains("Iteration 3(enterprise 1)"));
        assertFalse(text(r.llMain).contains(r.getString(R.string.ShowADS)));

        r.downloadAppButton.performClick();
        Intent store = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=dynamic.programming.premium"), store.getData());
        shadowOf(r).clickMenuItem(android.R.id.home);
        assertTrue(r.isFinishing());
    }

    @Test
    public void saveWritesTheTaskAndOverwritesASavedName() throws Exception {
        Result r = solve(task(COSTS, GAINS));
        shadowOf(r).clickMenuItem(R.id.save);
        // The dialog's hint is the date, which becomes the name when the field is left empty.
        String date = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text)).getHint().toString();
        clickOk();
        Cursor row = new DBHelper(r).getReadableDatabase().query("saved", null, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(date, row.getString(row.getColumnIndex("name")));
        assertEquals(date, row.getString(row.getColumnIndex("date")));
        assertEquals(4, row.getInt(row.getColumnIndex("n")));
        assertEquals(3, row.getInt(row.getColumnIndex("m")));
        // Keys run enterprise-major from 1: δ7 is i = 1, j = 2 (1*4+2+1), GAINS[1][2] = 9; c12 is
        // i = 2, j = 3, COSTS[2][3] = 3.
        assertEquals(9.0, new JSONObject(row.getString(row.getColumnIndex("δ"))).getDouble("δ7"), 0);
        assertEquals(3.0, new JSONObject(row.getString(row.getColumnIndex("c"))).getDouble("c12"), 0);

        Result other = solve(task(new double[][]{{0, 1}, {0, 1}}, new double[][]{{0, 2}, {0, 3}}));
        save(other, date);
        // Reusing a saved name brings up a second dialog, and confirming it overwrites that row
        // rather than adding one.
        clickOk();
        row = new DBHelper(r).getReadableDatabase().query("saved", null, null, null, null, null, null);
        // Still one row, and it now holds the 2-column task.
        assertEquals(1, row.getCount());
        assertTrue(row.moveToFirst());
        assertEquals(2, row.getInt(row.getColumnIndex("n")));
    }

    @Test
    public void savedTasksOpenTheirSolutionAgain() throws Exception {
        Result r = solve(task(COSTS, GAINS));
        save(r, "three");

        MainActivity main = MainActivityTest.start();
        shadowOf(main).clickMenuItem(R.id.upload);
        RecyclerViewActivity list = Robolectric.buildActivity(RecyclerViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // RecyclerViewActivity's list is the first child of the content view.
        RecyclerView recycler = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Idling lets the RecyclerView lay out and bind its items before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View item = recycler.getChildAt(0);
        assertEquals("three|", text(((ViewGroup) item).getChildAt(0)));
        item.performClick();
        // The tapped row's intent is rebuilt from the stored JSON, so the reopened task must give
        // the same answer as the first solve.
        Result again = solve(shadowOf(list).getNextStartedActivity());
        assertTrue(text(again.llMain).contains("k1 = 0 → 0\n|k2 = 2 → 9\n|k3 = 1 → 6|15|"));
    }
}
