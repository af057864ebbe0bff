/*
 * Builds an input table whose size is set by two spinners, checks every cell, and sends the
 * entered numbers to the Result activity as two m-by-n arrays of doubles. Either spinner rebuilds
 * the whole grid from the shared fields n and m. onClick later reads the same editTexts array by
 * index, so the cell order written by a rebuild must match the order the reader expects. A
 * "locale" table in the app database holds the chosen language: onCreate compares it with the
 * running configuration and restarts the launcher activity when they differ, and the options menu
 * writes it. Banner and interstitial ads and a navigation drawer with outside links surround this
 * flow.
 */
package com.gartatra.programming.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

/**
 * Serves as its own click listener for the solve button and its own listener for drawer items.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    Button btnrozv;
    /**
     * Rebuilt on every size change. It holds (2m)(n+2)-m cells in row-major order: m header cells,
     * 2m label cells, 2m fixed zero cells, then 2m(n-1) data cells that alternate between a hidden
     * holder for a spinner value and an editable field.
     */
    EditText editTexts[];
    CustomKeyboard mCustomKeyboard;
    LinearLayout llMain1;
    GridLayout gridLayout;
    /**
     * Created once in onCreate and reused by each rebuild; index i pairs spinnerC[i] with the
     * hidden editTexts[i] that stores its selection.
     */
    Spinner spinnerC[];
    Context context = this;
    Boolean isWordC = true;
    /**
     * Number of value rows, counting the fixed zero row. The first spinner sets it to position +
     * 2, so it ranges from 2 to 6, and the grid has n+2 rows.
     */
    int n = 6;
    /**
     * Number of column pairs, one C and one δ column each. spinner1 sets it to position + 2, so it
     * ranges from 2 to 6, and the grid has 2m columns.
     */
    int m = 6;
    DBHelper dbHelper;
    SQLiteDatabase database;
    ContentValues contentValues;
    /**
     * Row count of the locale table as read in onCreate; zero means no language has been stored
     * yet.
     */
    int count;
    /**
     * Upper bound on characters typed into each editable data cell, applied through a
     * LengthFilter.
     */
    int maxLength = 8;
    InterstitialAd interstitialAd;
    private Locale newLocale;
    /**
     * Name of the preferences file. APP_PREFERENCES_COUNTER is the key whose presence marks that
     * the drawer has already been opened once.
     */
    public static final String APP_PREFERENCES = "isOpenNavigation";
    public static final String APP_PREFERENCES_COUNTER = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner is requested at once, while the interstitial below is only loaded here and
        // shown later by the solve button.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(MainActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequests = new AdRequest.Builder().addTestDevice("").build();
        interstitialAd.loadAd(adRequests);
        // Loading a new request after each close lets isLoaded() turn true again before the next
        // solve.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);

            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the action bar's home button to the drawer, and syncState sets its icon
        // to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null keeps each menu icon in its own colors instead of applying a tint.
        navigationView.setItemIconTintList(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Sizes offered for n and m. Position p maps to p + 2, so position 0 is "2" and position 4
        // is "6".
        String[] data = {"2", "3", "4", "5", "6"};
        // Values a C cell can take. A spinner's position equals the number it shows, which lets
        // the listeners write the position itself as the value.
        String[] dataC = {"0", "1", "2", "3", "4","5","6","7","8","9","10"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterC = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, dataC);
        adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner =   findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        Spinner spinner1 =   findViewById(R.id.spinner1);
        spinner1.setAdapter(adapter);

        // Sized once for the largest grid: with m = n = 6 it is 12 * 8 - 6 = 90. Both spinners cap
        // m and n at 6, so no later grid needs a higher index.
        spinnerC = new Spinner[(m * 2) * (n + 2) - m];
        for (int i = 0; i < (m * 2) * (n + 2) - m; i++) {
            spinnerC[i] = new Spinner(context);
            spinnerC[i].setAdapter(adapterC);
            spinnerC[i].setBackgroundResource(R.drawable.black_stile_3);
        }

        llMain1 = findViewById(R.id.llMain1);
        btnrozv = findViewById(R.id.btnrozv);
        gridLayout = new GridLayout(context);
        // Keyboard bound to the view with id keyboardview; each editable data cell is registered
        // with it as the grid is built.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);


        // define spinners item click
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Rebuilds the grid for the row count picked here and keeps m. A spinner also reports
            // its initial selection once laid out, which is how the first grid appears.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                btnrozv.setTextSize(20);
                btnrozv.setText("=");
                GridLayout.LayoutParams param[];
                GridLayout.LayoutParams Param[];
                // Emptying the old grid detaches the reused spinnerC views. A view that still has
                // a parent cannot be added to the new grid, so without this step addView would
                // throw.
                llMain1.removeAllViews();
                gridLayout.removeAllViews();
                n = position + 2;
                // Recomputed from the new n and the current m; for example, n = 6 and m = 6 give 6
                // * 5 - 6 = 24.
                mCustomKeyboard.n = m*(n-1)-m;
                param = new GridLayout.LayoutParams[m];
                int idc = 0;
                for(int i=0;i<m;i++) {
                    param[i] = new GridLayout.LayoutParams();
                    // Header cell i starts at column 2i and spans two columns, so it sits above
                    // its own C and δ pair.
                    param[i].columnSpec = GridLayout.spec(2 * i, 2);
                    param[i].setGravity(Gravity.FILL);
                }
                // One LayoutParams object per cell, because a params instance belongs to a single
                // child view.
                Param = new GridLayout.LayoutParams[(m*2)*(n+2)];
                for(int i=0;i<(m*2)*(n+2);i++) {
                    Param[i] = new GridLayout.LayoutParams();
                    Param[i].setGravity(Gravity.FILL);
                }
                gridLayout = new GridLayout(context);
                gridLayout.setColumnCount(2*m);
                gridLayout.setRowCount(n+2);
                llMain1.addView(gridLayout);
                // Example with m = 2 and n = 3: 4 * 5 - 2 = 18 cells, made of 2 headers, 4 labels,
                // 4 zeros and 8 data cells across five grid rows.
                editTexts = new EditText[(m*2)*(n+2)-m];

                // Alternates C and δ across the 2m cells of each row. The header branch does not
                // flip it, and every later row has an even count, so it is true at the first cell
                // of each row.
                Boolean isWord = true;
                for(int i = 0; i < (m*2)*(n+2)-m;i++) {
                    editTexts[i] = new EditText(context);

                    // Row 0 shows the read-only numbers 1 to m.
                    if(i < m) {
                        int number = i+1;
                        editTexts[i].setLayoutParams(param[i]);
                        editTexts[i].setText(""+number);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        gridLayout.addView(editTexts[i]);
                        editTexts[i].setBackgroundResource(R.drawable.black_stile);
                        continue;
                    }
                    // Row 1 shows read-only labels alternating "C" and δ.
                    if(i >= m && i < (m+m*2)) {
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        if(isWord) {
                            editTexts[i].setText("C");
                            isWord = false;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_1);
                        }
                        else {
                            editTexts[i].setText("\u03B4");
                            isWord = true;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        }
                        gridLayout.addView(editTexts[i]);
                        continue;
                    }
                    // Row 2 holds fixed zeros in both columns of every pair; onClick reads them as
                    // the first of the n values in each column.
                    if(i >= m+(m*2) && i < (m+m*2+m*2)) {
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        if(isWord) {
                            editTexts[i].setText("0");
                            isWord = false;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_1);
                        }
                        else {
                            editTexts[i].setText("0");
                            isWord = true;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        }
                        gridLayout.addView(editTexts[i]);
                        continue;
                    }

                    // In data rows, a C cell shows spinnerC[i] on screen while editTexts[i] stays
                    // out of the grid and holds "0" until its spinner changes it.
                    if(isWord == true) {
                        editTexts[i].setText("0");
                        // Reset to position 0 so that a reused spinner shows the same value as the
                        // "0" just written into its holder.
                        spinnerC[i].setSelection(0);
                        spinnerC[i].setLayoutParams(Param[i]);
                        gridLayout.addView(spinnerC[i]);
                        isWord = false;
                    }
                    else {
                        // A δ cell is an editable field that gets the id idc, counting from 0, and
                        // is registered with the custom keyboard by that id. idc grows only here,
                        // so for m = 2 and n = 3 the ids run from 0 to 3.
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setId(idc);
                        editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        gridLayout.addView(editTexts[i]);
                        mCustomKeyboard.registerEditText(editTexts[i].getId());
                        editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        isWord = true;
                        idc++;
                    }
                }
                isWordC = true;
                // Starts at 5m, the first data cell. The listener is attached for every index from
                // there on, but only the spinners at even offsets were added to the grid.
                for(int i = m+(m*2)+m*2;i < (m *2)*(n+2)-m;i++) {
                    // The loop index is copied into a final local because the anonymous listener
                    // can only capture an effectively final variable.
                    final int finalI = i;
                    spinnerC[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // Positions 0 to 10 map to the digits shown, because the list is "0"
                            // to "10" in order.
                            editTexts[finalI].setText("" + pos);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // define spinners item click
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same rebuild as the first spinner's, except this one sets m and keeps n. The two
            // bodies must change together, or the cell order that onClick reads will depend on
            // which spinner was used last.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                btnrozv.setTextSize(20);
                btnrozv.setText("=");
                GridLayout.LayoutParams param[];
                GridLayout.LayoutParams Param[];
                llMain1.removeAllViews();
                gridLayout.removeAllViews();
                // A new m shifts every index boundary below (m, 3m and 5m), and onClick reads the
                // cells using this same m.
                m = position + 2;
                // Example: m = 3 with n = 6 gives 3 * 5 - 3 = 12.
                mCustomKeyboard.n = m*(n-1)-m;
                param = new GridLayout.LayoutParams[m];
                int idc = 0;
                for(int i=0;i<m;i++) {
                    param[i] = new GridLayout.LayoutParams();
                    param[i].columnSpec = GridLayout.spec(2 * i, 2);
                    param[i].setGravity(Gravity.FILL);
                }
                Param = new GridLayout.LayoutParams[(m*2)*(n+2)];
                for(int i=0;i<(m*2)*(n+2);i++) {
                    Param[i] = new GridLayout.LayoutParams();
                    Param[i].setGravity(Gravity.FILL);
                }

                gridLayout = new GridLayout(context);
                gridLayout.setColumnCount(2*m);
                gridLayout.setRowCount(n+2);
                llMain1.addView(gridLayout);
                editTexts = new EditText[(m*2)*(n+2)-m];

                Boolean isWord = true;
                for(int i = 0; i < (m*2)*(n+2)-m;i++) {
                    editTexts[i] = new EditText(context);

                    if(i < m) {
                        int number = i+1;
                        editTexts[i].setLayoutParams(param[i]);
                        editTexts[i].setText(""+number);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        gridLayout.addView(editTexts[i]);
                        editTexts[i].setBackgroundResource(R.drawable.black_stile);
                        continue;
                    }
                    if(i >= m && i < (m+m*2)) {
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        if(isWord) {
                            editTexts[i].setText("C");
                            isWord = false;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_1);
                        }
                        else {
                            editTexts[i].setText("\u03B4");
                            isWord = true;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        }
                        gridLayout.addView(editTexts[i]);
                        continue;
                    }
                    if(i >= m+(m*2) && i < (m+m*2+m*2)) {
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setClickable(false);
                        editTexts[i].setRawInputType(InputType.TYPE_NULL);
                        if(isWord) {
                            editTexts[i].setText("0");
                            isWord = false;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_1);
                        }
                        else {
                            editTexts[i].setText("0");
                            isWord = true;
                            editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        }
                        gridLayout.addView(editTexts[i]);
                        continue;
                    }

                    if(isWord == true) {
                        editTexts[i].setText("0");
                        spinnerC[i].setSelection(0);
                        spinnerC[i].setLayoutParams(Param[i]);
                        gridLayout.addView(spinnerC[i]);
                        isWord = false;
                    }
                    else {
                        editTexts[i].setLayoutParams(Param[i]);
                        editTexts[i].setGravity(Gravity.CENTER);
                        editTexts[i].setId(idc);
                        editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        gridLayout.addView(editTexts[i]);
                        mCustomKeyboard.registerEditText(editTexts[i].getId());
                        editTexts[i].setBackgroundResource(R.drawable.black_stile_2);
                        isWord = true;
                        idc++;
                    }
                }
                isWordC = true;
                for(int i = m+(m*2)+m*2;i < (m *2)*(n+2)-m;i++) {
                    final int finalI = i;
                    spinnerC[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // Writes the position, which equals the digit shown, into the hidden
                            // holder that onClick reads.
                            editTexts[finalI].setText("" + pos);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnrozv.setOnClickListener(this);
        //Проверка локали для действий при изменении локали.
        dbHelper = new DBHelper(this);
        // The helper opens the app database; the code expects a "locale" table with a column of
        // the same name.
        database = dbHelper.getWritableDatabase();
        contentValues = new ContentValues();
        String locale = "";
        // All rows are read; the count then decides between storing a first value and comparing
        // with the stored one.
        Cursor ccount = database.query("locale", null, null, null, null, null, null);
        count = ccount.getCount();
        // When the table is empty, the device's default language is stored so that later launches
        // have a value to compare against.
        if(count == 0) {
            locale = Locale.getDefault().getLanguage();
            contentValues.put("locale", locale);
            database.insert("locale", null, contentValues);
        }
        else {
            // getLocales() exists only from API 24; older versions read the single locale field
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else{
                locale = getResources().getConfiguration().locale.getLanguage();
            }

            String clocale = "";
            // The loop keeps the value of the last row read.
            if (ccount.moveToFirst()) {
                int localeIndex = ccount.getColumnIndex("locale");
                do {
                    clocale = ccount.getString(localeIndex);
                } while (ccount.moveToNext());
            }

            // Values differ when the language set from the menu (for example "ru") is not the
            // configuration's language. In that case the resources are switched and the launcher
            // activity is started again, so the new strings take effect.
            if (!clocale.equals(locale)) {
                newLocale = new Locale(clocale);
                Locale.setDefault(newLocale);
                Configuration config = new Configuration();
                config.locale = newLocale;
                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());

                // The launch intent targets this package's launcher activity.
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above it if it is already in the
                // task.
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }

        // The drawer opens by itself only when the key is missing, and the key is then stored. The
        // stored value 1 is never read; only the key's presence matters.
        SharedPreferences isOpenNavigation = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if(!isOpenNavigation.contains(APP_PREFERENCES_COUNTER)) {
            drawer.openDrawer(Gravity.START);
            SharedPreferences.Editor editor = isOpenNavigation.edit();
            editor.putInt(APP_PREFERENCES_COUNTER, 1);
            editor.apply();
        }

        // The cursor stays open until here because both the count and the loop above read from it.
        ccount.close();
        btnrozv.setOnClickListener(this);
    }

    //Чтобы закрыть приложение кнопкой назад.
    @Override
    public void onBackPressed() {
        // Back presses close the drawer first, then the custom keyboard, and end the activity only
        // when neither is open.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            } else if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard();
            else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem langs = menu.findItem(R.id.language);
        String locale = "";
        // Reads the last stored language to choose the flag icon. Any value other than the four
        // matched leaves the icon from the menu resource unchanged.
        Cursor cursor = database.query("locale", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            int localeIndex = cursor.getColumnIndex("locale");
            do {
                locale = cursor.getString(localeIndex);
            } while (cursor.moveToNext());
        }
        if(locale.equals("en") || locale.equals("en_US")) langs.setIcon(R.drawable.en);
        else if(locale.equals("ru") || locale.equals("ru_RU")) langs.setIcon(R.drawable.ru);
        cursor.close();
        // The database is closed once the menu is built, and both language cases in
        // onOptionsItemSelected open a new helper before writing.
        database.close();
        dbHelper.close();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.language:
                // The language item only opens its submenu, so it is reported as handled without
                // reaching the superclass.
                return true;

            case R.id.upload:
                Intent intent = new Intent(this, RecyclerViewActivity.class);
                startActivity(intent);
                break;

            case R.id.Russia:
                // The update has no where clause, so it overwrites the stored language in every
                // row of the table.
                dbHelper = new DBHelper(this);
                database = dbHelper.getWritableDatabase();
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("locale", "ru");
                database.update("locale", contentValues1, null, null);
                newLocale = new Locale("ru");

                Locale.setDefault(newLocale);
                Configuration config1 = new Configuration();
                config1.locale = newLocale;

                // Switches the resources to the chosen language, and the launcher activity is then
                // started again so its strings load in that language.
                getResources().updateConfiguration(config1,
                        getResources().getDisplayMetrics());
                contentValues1.clear();
                database.close();
                dbHelper.close();
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;

            // Same steps as the Russian case, storing and applying "en" instead.
            case R.id.Asashi://Для изменения локального языка
                dbHelper = new DBHelper(this);
                database = dbHelper.getWritableDatabase();
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("locale", "en");
                database.update("locale", contentValues2, null, null);
                newLocale = new Locale("en");

                Locale.setDefault(newLocale);
                Configuration config = new Configuration();
                config.locale = newLocale;

                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
                contentValues2.clear();
                database.close();
                dbHelper.close();
                Intent j = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(j);
                break;

            case android.R.id.home:
                // The home button opens the drawer when it is closed and closes it when it is
                // open.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //Проверка на пустоту ячейки, при обнаружении вызываем Toast == true.
    @Override
    public void onClick(View v) {
        // Collects the grid values, checks them, splits them into C and δ arrays and starts Result
        // with them as extras.
        Toast toast;
        Toast toast1;
        // Holds the zero row and the n-1 data rows in grid order, 2m values per row, for 2mn
        // numbers in all.
        double[] num = new double[(n * (m * 2))];
        double[][] c = new double[m][n];
        double[][] δ = new double[m][n];

        toast = Toast.makeText(getApplicationContext(),
                getString(R.string.IncorrectDataEntry), Toast.LENGTH_SHORT);
        toast1 = Toast.makeText(getApplicationContext(),
                getString(R.string.OneOrMore), Toast.LENGTH_SHORT);

        switch (v.getId()) {
            case R.id.btnrozv:
                // The interstitial is shown before any cell is checked, so it can appear even when
                // the check below stops the solve.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                //Проверка на заполнение всех ячеек
                for (int i = 0; i < (n * (m * 2)); i++) {
                    // Reading starts at editTexts index 3m, the zero row. Spinner holders are
                    // included, so C values arrive as the digits their spinners show.
                    if (TextUtils.isEmpty(editTexts[(m + (m * 2)) + i].getText().toString())) {
                        // An empty cell stops the solve with the "one or more" message; a cell
                        // that does not parse as a double stops it with the incorrect-data
                        // message.
                        toast1.show();
                        return;
                    }
                    try {
                        Double.parseDouble(editTexts[(m + (m * 2)) + i].getText().toString());
                    } catch (NumberFormatException nfe) {
                        toast.show();
                        return;
                    }
                    num[i] = Double.parseDouble(editTexts[(m + (m * 2)) + i].getText().toString());
                }
                int number;
                int i_iteration = 0, j_iteration;
                Boolean isWord = true;
                // Splits num by column: even column 2k goes to c[k] and odd column 2k+1 to δ[k],
                // each read downward in steps of 2m. With m = 2 and n = 3, column 3 takes num[3],
                // num[7] and num[11] into δ[1][0..2].
                for(int i = 0;i < m*2;i++) {
                    if(isWord) {
                        number = i;
                        j_iteration = 0;
                        for(int j = 0;j < n;j++) {
                            c[i_iteration][j_iteration] = num[number];
                            j_iteration++;
                            number += m*2;
                        }
                        isWord = false;
                    }
                    else {
                        number = i;
                        j_iteration = 0;
                        for(int j = 0;j < n;j++) {
                            δ[i_iteration][j_iteration] = num[number];
                            j_iteration++;
                            number += m*2;
                        }
                        isWord = true;
                        // i_iteration advances only after a δ column, so each C column and the δ
                        // column after it share the same first index.
                        i_iteration++;
                    }
                }
                Intent intent = new Intent(this, Result.class);
                intent.putExtra("n", n);
                intent.putExtra("m", m);
                // Keys join the two indices with no separator, as in "c12" for i = 1 and j = 2.
                // They stay unique only while both indices are single digits, which holds because
                // m and n are at most 6.
                for(int i=0;i < m;i++) {
                    for(int j=0;j < n;j++) {
                        intent.putExtra("δ"+i+j, δ[i][j]);
                        intent.putExtra("c"+i+j, c[i][j]);
                    }
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each known item opens its page through an ACTION_VIEW intent. Every item, matched or not,
     * then closes the drawer, and returning true marks it as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent browserIntent;

        if (id == R.id.simplex) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.simplex.free"));
            startActivity(browserIntent);
        } else if (id == R.id.potentials) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.potentials.free"));
            startActivity(browserIntent);
        } else if (id == R.id.hungarian) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.hungarian.free"));
            startActivity(browserIntent);
        } else if (id == R.id.matrices_games) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.matrices.games.free"));
            startActivity(browserIntent);
        } else if (id == R.id.traveling) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.traveling.salesman.free"));
            startActivity(browserIntent);
        } else if (id == R.id.dual) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dual.free"));
            startActivity(browserIntent);
        } else if (id == R.id.rateApp) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.gartatra.programming.free"));
            startActivity(browserIntent);
        }  else if (id == R.id.web) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://optimization-tools.example/#/main-dynamic-programming"));
            startActivity(browserIntent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


}
