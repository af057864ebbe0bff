/*
 * Drives MainActivity end to end in Robolectric: launch, grid building, the app keyboard, solving,
 * language switching and the navigation drawer. start() launches through the package's launcher
 * intent, and other test classes reuse it together with settle(). settle() advances the drawer's
 * animation in steps because no frames are drawn. type() presses keys on the app's KeyboardView by
 * touch, so typing goes through the same listener a user's taps reach. Each test starts its own
 * activity; state written to the database within a test, such as the stored language, is read back
 * by later activities in that same test.
 */
package com.gartatra.programming.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetLocale() {
        // Resets the JVM-wide default locale after each test, since that setting outlives the
        // activity and would otherwise reach later tests.
        Locale.setDefault(Locale.US);
    }

    /** Starts the app as the launcher does, from the manifest's launcher intent. */
    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gartatra.programming.free");
        // setup() runs create, start, resume and the visible step, so views are attached and focus
        // and layout work as on a device.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Runs the drawer's slide: Robolectric draws no frames, so its scroll is stepped here. */
    static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms give the drawer close to a second of looper time; each computeScroll()
        // call then moves its scroller one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper delivers the queued onItemSelected callback, which only then
        // updates the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keys with these labels on the app's keyboard. */
    static void type(MainActivity a, String labels) {
        KeyboardView view = a.findViewById(R.id.keyboardview);
        for (char label : labels.toCharArray()) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                // Compares only a key label's first character, so "→" and "⌫" pick keys by their
                // symbol; every key with a matching first character is tapped.
                if (key.label.charAt(0) == label) {
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        // Down then up at the key's centre make KeyboardView report one key press
                        // to the listener.
                        view.onTouchEvent(MotionEvent.obtain(0, 0, action, key.x + key.width / 2, key.y + key.height / 2, 0));
                    }
                }
            }
        }
    }

    @Test
    public void startShowsTheGridAndOpensTheDrawerOnTheFirstLaunchOnly() {
        MainActivity a = start();
        GridLayout grid = (GridLayout) a.llMain1.getChildAt(0);
        // For n = 2 and m = 2 the formula gives 14 grid children: ten EditTexts checked below, and
        // a Spinner at child 10.
        assertEquals(2 * 2 * (2 + 2) - 2, grid.getChildCount());
        String[] texts = {"1", "2", "C", "δ", "C", "δ", "0", "0", "0", "0"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((EditText) grid.getChildAt(i)).getText().toString());
        }
        assertTrue(grid.getChildAt(10) instanceof Spinner);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // The second launch uses the language the first one stored, so the drawer stays closed and
        // no restart is started.
        MainActivity second = start();
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // The first launch stored the bare language "en"; the device's "en_US" is the same language.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void sizeSpinnersRebuildTheGrid() {
        MainActivity a = start();
        // Sets a cost before the resize, so the next assertion shows that the rebuilt grid and the
        // reused spinner agree.
        choose(a.spinnerC[10], 3);
        choose((Spinner) a.findViewById(R.id.spinner), 2);
        // The reused cost spinner shows what its rebuilt cell holds.
        assertEquals(a.editTexts[10].getText().toString(), a.spinnerC[10].getSelectedItem());
        choose((Spinner) a.findViewById(R.id.spinner1), 1);
        assertEquals(4, a.n);
        assertEquals(3, a.m);
        // For n = 4 and m = 3 the formula gives 2*3*6-3 = 33 children.
        assertEquals(2 * 3 * (4 + 2) - 3, ((GridLayout) a.llMain1.getChildAt(0)).getChildCount());
        // The keyboard's bound is 3*(4-1)-3 = 6 here, so "done" can walk six fields, ids 0 to 5.
        assertEquals(3 * (4 - 1) - 3, a.mCustomKeyboard.n);
    }

    @Test
    public void costsComeFromSpinnersAndGainsFromTheAppKeyboard() {
        MainActivity a = start();
        choose((Spinner) a.findViewById(R.id.spinner), 1);
        choose(a.spinnerC[10], 3);
        // A spinner choice writes its value as text into the matching cost cell, here position 3
        // giving "3".
        assertEquals("3", a.editTexts[10].getText().toString());
        choose(a.spinnerC[10], 0);
        assertEquals("0", a.editTexts[10].getText().toString());

        assertFalse(a.mCustomKeyboard.isCustomKeyboardVisible());
        // Focusing field 0 fires the focus listener registerEditText() set, which shows the app
        // keyboard.
        a.findViewById(0).requestFocus();
        assertTrue(a.mCustomKeyboard.isCustomKeyboardVisible());
        type(a, "12.5");
        type(a, "⌫");
        // "12.5" then backspace deletes the character before the caret, leaving "12.".
        assertEquals("12.", ((EditText) a.findViewById(0)).getText().toString());
        // "→" moves focus from field 0 to field 1 and the following "7" lands there, not in field
        // 0.
        type(a, "→7");
        assertTrue(a.findViewById(1).hasFocus());
        assertEquals("7", ((EditText) a.findViewById(1)).getText().toString());
        type(a, "→");
        // With the keyboard's bound at 2 for this size, "→" in field 1 finds no field 2 and hides
        // the keyboard.
        assertFalse(a.mCustomKeyboard.isCustomKeyboardVisible());
    }

    @Test
    public void solveSendsTheGridToResult() {
        MainActivity a = start();
        // Spinner 10 sets cost c01, so choosing 2 yields extra "c01" = 2.0, while fields 0 and 1
        // hold δ01 and δ11.
        choose(a.spinnerC[10], 2);
        a.findViewById(0).requestFocus();
        type(a, "5");
        a.findViewById(1).requestFocus();
        type(a, "7");
        a.btnrozv.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Result.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("n", 0));
        assertEquals(2, intent.getIntExtra("m", 0));
        assertEquals(2.0, intent.getDoubleExtra("c01", 0), 0);
        assertEquals(5.0, intent.getDoubleExtra("δ01", 0), 0);
        // Using -1 as the default shows that "c11" is present and 0, not merely missing.
        assertEquals(0.0, intent.getDoubleExtra("c11", -1), 0);
        assertEquals(7.0, intent.getDoubleExtra("δ11", 0), 0);
        assertEquals(0.0, intent.getDoubleExtra("δ10", -1), 0);
    }

    @Test
    public void solveRejectsEmptyAndMalformedCells() {
        MainActivity a = start();
        ((EditText) a.findViewById(0)).setText("5");
        a.btnrozv.performClick();
        // With only one gain filled, solving shows the OneOrMore toast.
        assertEquals(a.getString(R.string.OneOrMore), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(1)).setText("1.2.3");
        a.btnrozv.performClick();
        // "1.2.3" fails as a number and shows IncorrectDataEntry; neither click starts Result.
        assertEquals(a.getString(R.string.IncorrectDataEntry), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void languageIsStoredAppliedAndShownByTheFlag() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.Russia);
        // Choosing a language starts a MAIN intent to restart the app, and the choice is stored as
        // the last row of the locale table.
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, restart.getAction());
        Cursor stored = new DBHelper(a).getReadableDatabase().query("locale", null, null, null, null, null, null);
        assertTrue(stored.moveToLast());
        assertEquals("ru", stored.getString(0));
        // The next start comes up in the device's English and applies the stored language again.
        RuntimeEnvironment.setQualifiers("en-rUS");
        // The qualifiers are set back to English so that the Russian text below can only come from
        // the stored language.
        MainActivity ru = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Сохранённые задачи", ru.getString(R.string.upload));
        assertEquals(R.drawable.ru, flag(ru));

        shadowOf(ru).clickMenuItem(R.id.Asashi);
        // Switching back runs the same restart path and brings back English text and flag.
        MainActivity en = Robolectric.buildActivity(MainActivity.class, shadowOf(ru).getNextStartedActivity()).setup().get();
        assertEquals("Saved tasks", en.getString(R.string.upload));
        assertEquals(R.drawable.en, flag(en));
    }

    static int flag(MainActivity a) {
        Menu menu = ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // Reads which drawable the toolbar's language item was created from, so each language can
        // be matched to its flag.
        return shadowOf(menu.findItem(R.id.language).getIcon()).getCreatedFromResId();
    }

    @Test
    public void drawerLinksHomeAndBack() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Menu links = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Calls the navigation callback directly instead of tapping the drawer item; the started
        // VIEW intent carries the store page.
        a.onNavigationItemSelected(links.findItem(R.id.simplex));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.simplex.free"), view.getData());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        shadowOf(a).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Focuses a field so the keyboard is open while the drawer is open, to test which one Back
        // closes first.
        a.findViewById(0).requestFocus();
        // Back closes the drawer first, and the keyboard stays visible.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(a.mCustomKeyboard.isCustomKeyboardVisible());
        // A second Back hides the keyboard without finishing; only a third finishes the activity.
        a.onBackPressed();
        assertFalse(a.mCustomKeyboard.isCustomKeyboardVisible());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
