/*
 * Solves a staged allocation problem by backward dynamic programming and shows each stage as a
 * table. The tables after the first stay hidden behind a rewarded video ad. onCreate starts the
 * ads and runs MyTask, whose background step calls calculateResult. That method reads the sizes
 * and the δ and c matrices from the launching Intent, fills F and K from the last stage down to
 * the first through calculateValue and calculate_F_K, and builds llMain, which onPostExecute puts
 * in place of the progress view. The first table and the answer card are attached at once, while
 * the other tables collect in llSolution until onRewarded calls addSolution; the save menu item
 * stores the inputs as JSON strings in the "saved" table.
 */
package com.gartatra.programming.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity implements RewardedVideoAdListener{
    /**
     * m is the number of stages (rows of δ and c) and n the options per stage; Max is one more
     * than the largest c, so amounts and allocations run 0..Max-1, and Rows and Columns size each
     * stage grid.
     */
    int m,n,Max,Rows,Columns;
    /**
     * c[q][o] is the amount an option takes and δ[q][o] what it adds; F[q][x] is the best total
     * reachable from stage q with x units left and K[q][x] the allocation that reaches it, with
     * row m held at zero as the end boundary; the _save copies are what parse_δ and parse_c
     * serialize.
     */
    double[][] δ, c, δ_save, c_save, F, K;
    /**
     * Density-scaled pixel sizes, set in calculateResult before showMessageAdvertisement reads
     * DP_4 for button padding.
     */
    int DP_4,DP_8,DP_10;
    /**
     * Per-row maxima of c, truncated to int, used only to find Max.
     */
    ArrayList<Integer> cMax = new ArrayList<>();
    /**
     * valuesI[q][x][k] holds the candidate total for giving k units to stage q with x available;
     * -1 marks slots never computed, such as k > x.
     */
    double[][][] valuesI;
    TextView tvLink;
    DBHelper dbHelper;
    /**
     * name and id_overwrite are fields because the nested dialog listeners assign them in one
     * listener and read them in another.
     */
    String name="";
    /**
     * llSolution gathers every stage table after the first and stays detached until addSolution;
     * llSolutionMain first holds the ad card and later shows llSolution.
     */
    LinearLayout llMain,llSolution,llProgress,llMainProgress, llSolutionMain, Main;
    LinearLayout.LayoutParams param, param1, param2,param3;
    Button downloadAppButton;
    Button showVideoButton;
    RewardedVideoAd rewardedVideoAd;
    String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    String APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Counts button presses made while no ad is loaded; it is never reset, so after three such
     * presses the message changes for the rest of the activity's life.
     */
    int numberIsLoaded = 0;
    int id_overwrite;
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        setTitle(getString(R.string.Decision));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        MobileAds.initialize(this, APP_ID);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Main = findViewById(R.id.llMain);

        llMainProgress = findViewById(R.id.llMainProgress);
        llProgress = findViewById(R.id.llProgress);
        new MyTask().execute();
    }
    /**
     * Builds the card shown where the hidden stage tables will go: text with a store link, plus
     * buttons for downloadApp and showRewardedVideo. It appends to llSolutionMain and pads with
     * DP_4, so calculateResult must create llSolutionMain and set DP_4 before calling it;
     * addSolution later removes the card.
     */
    public void showMessageAdvertisement(){
        LinearLayout.LayoutParams paramAd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams paramAd1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        final CardView cvAdvertisement = new CardView(this);
        cvAdvertisement.setUseCompatPadding(true);
        cvAdvertisement.setLayoutParams(paramAd1);
        int Radius =10;
        cvAdvertisement.setRadius(Radius);
        // 0x40 in the alpha byte gives black at about a quarter opacity.
        cvAdvertisement.setBackgroundColor(0x40000000);
        int CardViewElevation = 10;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvAdvertisement.setElevation(CardViewElevation);
        }

        final LinearLayout llAdvertisementMain = new LinearLayout(this);
        llAdvertisementMain.setOrientation(LinearLayout.VERTICAL);
        llAdvertisementMain.setLayoutParams(paramAd1);
        llAdvertisementMain.setGravity(Gravity.CENTER);
        cvAdvertisement.addView(llAdvertisementMain);

        tvLink = new TextView(this);
        tvLink.setTextColor(Color.WHITE);
        tvLink.setLayoutParams(lParams);
        String str_text  = "<a href=http://play.google.com/store/apps/details?id=dynamic.programming.premium>"
                + getString(R.string.Link)  + "</a>";
        // LinkMovementMethod is what makes the anchor inside the Html text respond to taps.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvLink.setLinkTextColor(Color.BLUE);
        tvLink.append(getString(R.string.SeeSulutionsDescription));
        tvLink.append(Html.fromHtml(str_text));
        tvLink.append(getString(R.string.ForDownload));
        tvLink.setGravity(Gravity.CENTER);
        llAdvertisementMain.addView(tvLink);

        final LinearLayout llAdvertisemanButton = new LinearLayout(this);
        llAdvertisemanButton.setOrientation(LinearLayout.HORIZONTAL);
        llAdvertisementMain.addView(llAdvertisemanButton);

        downloadAppButton = new Button(this);
        downloadAppButton.setText(getString(R.string.DownloadApplication));
        downloadAppButton.setPadding(DP_4,DP_4,DP_4,DP_4);
        // The weight of 1 in paramAd makes the two button cards split the horizontal row equally.
        downloadAppButton.setLayoutParams(paramAd);
        downloadAppButton.setText(getString(R.string.DownloadApplication));
        downloadAppButton.setBackgroundResource(R.drawable.button_clicable1);
        downloadAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadApp();
            }
        });

        final CardView cvdownloadAppButton = new CardView(this);
        cvdownloadAppButton.setUseCompatPadding(true);
        cvdownloadAppButton.setRadius(Radius);
        cvdownloadAppButton.setBackgroundColor(Color.TRANSPARENT);
        cvdownloadAppButton.setLayoutParams(paramAd);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvdownloadAppButton.setElevation(CardViewElevation);
        }
        cvdownloadAppButton.addView(downloadAppButton);

        llAdvertisemanButton.addView(cvdownloadAppButton);

        showVideoButton = new Button(this);
        showVideoButton.setText(getString(R.string.ShowADS));
        showVideoButton.setPadding(DP_4,DP_4,DP_4,DP_4);
        showVideoButton.setBackgroundResource(R.drawable.button_clicable1);

        showVideoButton.setLayoutParams(paramAd);
        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
            }
        });

        final CardView cvshowVideoButton = new CardView(this);
        cvshowVideoButton.setUseCompatPadding(true);
        cvshowVideoButton.setRadius(Radius);
        cvshowVideoButton.setBackgroundColor(Color.TRANSPARENT);
        cvshowVideoButton.setLayoutParams(paramAd);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvshowVideoButton.setElevation(CardViewElevation);
        }

        cvshowVideoButton.addView(showVideoButton);

        llAdvertisemanButton.addView(cvshowVideoButton);

        // The empty TextView only adds a line of space below the card.
        llSolutionMain.addView(cvAdvertisement);
        TextView tvSpace1 = new TextView(this);
        llSolutionMain.addView(tvSpace1);
    }

    /**
     * Returns the candidate total for giving j units to stage q when i units are available: the
     * stage's own gain for j plus the best total F[q+1][i-j] that the later stages reach with the
     * rest. The gain is the δ of an option whose c equals j (the last such option in the row if
     * several match); when none matches, it steps down to the next lower c that exists. Example:
     * with c[q] = {0, 2, 3} and δ[q] = {0, 5, 7}, j = 1 falls back to c = 0 and adds 0, while j =
     * 2 adds 5. F[q+1] must be filled first, which the backward stage loop ensures.
     */
    public double calculateValue(int i, int j,int q){

        double investition = -1;
        for(int iInvest = 0;iInvest<n;iInvest++){
            if(c[q][iInvest] == j)
                investition = δ[q][iInvest];
        }
        if(investition == -1){
            // Each pass lowers the sought amount by one and rescans the whole row, stopping at the
            // first amount some option's c equals.
            int j_iter = j;
            while(investition<0){
                j_iter--;
                for(int iInvest = 0; iInvest<n; iInvest++) {
                    if (c[q][iInvest] == j_iter)
                        investition = δ[q][iInvest];
                }
            }
        }

        return (F[q+1][i - j] + investition);
    }

    /**
     * Takes the largest candidate in valuesI[q][i] over allocations 0..Max-1 and stores it in
     * F[q][i], with its allocation in K[q][i]. The start value at allocation 0 is always computed,
     * since 0 never exceeds i, so uncomputed -1 slots can't win over it unless every real
     * candidate is below -1. The strict comparison keeps the smallest allocation on ties:
     * candidates {4, 6, 6} give F = 6 and K = 1.
     */
    public void calculate_F_K(int i,int q){
        double F_max = valuesI[q][i][0];
        int j_Max = 0;
        for(int F_max_I = 0;F_max_I<Max;F_max_I++){
            if(F_max<valuesI[q][i][F_max_I]){
                F_max = valuesI[q][i][F_max_I];
                j_Max = F_max_I;
            }
            F[q][i] = F_max;
            K[q][i] = j_Max;
        }
    }

    /**
     * Reads the problem from the Intent, runs the recursion stage by stage while building one grid
     * per stage, then traces the optimal allocations forward and shows them with their total. It
     * runs from MyTask.doInBackground and leaves the finished tree in llMain for onPostExecute to
     * attach.
     */
    public void calculateResult(){

        // At most six decimals are shown; each replace call below turns a locale comma separator
        // into a dot.
        DecimalFormat df = new DecimalFormat("#.######");

        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.MATCH_PARENT);

        param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);

        param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        llMain = new LinearLayout(this);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setLayoutParams(param);


        llSolution = new LinearLayout(this);
        llSolution.setOrientation(LinearLayout.VERTICAL);
        llSolution.setLayoutParams(param3);

        llSolutionMain = new LinearLayout(this);
        llSolutionMain.setOrientation(LinearLayout.VERTICAL);
        llSolutionMain.setLayoutParams(param3);

        // Converts dp to pixels: a density of 2.0 gives DP_4 = 8, DP_8 = 16 and DP_10 = 20.
        final float scale = this.getResources().getDisplayMetrics().density;
        DP_4 = (int) (scale * 4);
        DP_8 = (int) (scale * 8);
        DP_10 = (int) (scale * 10);

        showMessageAdvertisement();

        Intent intent = getIntent();
        // Missing extras default to 1; each matrix entry is read under a key built by
        // concatenating the two indices, so row 0, column 1 of δ comes from "δ01".
        n = intent.getIntExtra("n",1);
        m = intent.getIntExtra("m",1);
        c = new double[m][n];
        δ= new double[m][n];
        c_save= new double[m][n];
        δ_save = new double[m][n];
        dbHelper = new DBHelper(this);


        for (int i = 0; i<m;i++){
            for(int j = 0; j<n; j++){
                δ[i][j] = intent.getDoubleExtra("δ" + String.valueOf(i) + String.valueOf(j), 1);
                c[i][j] = intent.getDoubleExtra("c" + String.valueOf(i) + String.valueOf(j), 1);
                δ_save [i][j] = δ[i][j];
                c_save [i][j] = c[i][j];
            }
        }
        for(int i = 0;i<m;i++){
            double max = c[i][0];
            for(int j = 0;j<n;j++){
                if(max<c[i][j])
                    max = c[i][j];
            }
            cMax.add((int)max);
        }
        // One is added so that arrays indexed by amount reach the largest c: a largest c of 3
        // gives Max = 4, amounts 0..3 and grids of 5 rows by 8 columns.
        Max = Collections.max(cMax);
        Max++;
        // Row m is the boundary after the last stage; being all zeros, it makes the last stage's
        // candidates equal to its own gains.
        F =  new double[m + 1][Max];
        K =  new double[m + 1][Max];
        for(int i = 0;i<Max;i++){
            F[m][i] = 0.0;
            K[m][i] = 0.0;
        }

        valuesI = new double[m][Max][Max];
        for(int i = 0;i<m;i++){
            for(int j = 0;j<Max;j++){
                for(int k = 0;k<Max;k++){
                    valuesI[i][j][k] = -1;
                }
            }
        }

        // Column 0 labels the amount, columns 1..Max hold allocations 0..Max-1, and the last three
        // hold F* and K* of this stage and F* of the next; row 0 holds headers and each further
        // row one amount.
        Columns = Max +4;
        Rows = Max +1;
        int iteration = 0;
        // Stages are solved from last to first so F[q+1] is ready for calculateValue; the
        // displayed iteration count runs the other way, so stage m is labelled iteration 1.
        for(int q = m-1;q>=0;q--) {
            GridLayout.LayoutParams Param[][] = new GridLayout.LayoutParams[Rows][Columns];
            iteration++;
            TextView tvIteration = new TextView(this);
            tvIteration.setTextColor(Color.BLACK);
            tvIteration.setTypeface(Typeface.DEFAULT_BOLD);
            tvIteration.append(getString(R.string.Iteration) + iteration +
                    "(" + getString(R.string.Enterprise) + String.valueOf(q+1) + ")" + "\n");
            // Only the first table solved goes straight into llMain; every other one goes into
            // llSolution, which stays hidden until the reward.
            if(q == m-1)
                llMain.addView(tvIteration);
            else
                llSolution.addView(tvIteration);

            GridLayout gridLayout = new GridLayout(context);
            gridLayout.setColumnCount(Columns);
            gridLayout.setRowCount(Rows);
            HorizontalScrollView hsv = new HorizontalScrollView(this);
            hsv.addView(gridLayout);

            TextView tvSpace = new TextView(this);
            if(q == m-1){
                llMain.addView(hsv);
                llMain.addView(tvSpace);
                // llSolutionMain sits right after the first table, so the ad card, and later the
                // unlocked tables, appear there, above the answer section added after the loop.
                llMain.addView(llSolutionMain);
            }
            else {
                llSolution.addView(hsv);
                llSolution.addView(tvSpace);
            }

            TextView tvResult[][] = new TextView[Rows][Columns];

            for (int i = 0; i < Rows; i++) {
                for (int j = 0; j < Columns; j++) {

                    Param[i][j] = new GridLayout.LayoutParams();
                    Param[i][j].setGravity(Gravity.FILL);

                    tvResult[i][j] = new TextView(this);
                    tvResult[i][j].setTextColor(Color.BLACK);
                    // Hint colour 1 has zero alpha, so an empty cell still takes the width of six
                    // characters without showing them, keeping columns even.
                    tvResult[i][j].setHint("000000");
                    tvResult[i][j].setHintTextColor(1);
                    tvResult[i][j].setGravity(Gravity.CENTER);
                    tvResult[i][j].setLayoutParams(Param[i][j]);
                    tvResult[i][j].setPadding(DP_4, DP_4, DP_4, DP_4);

                    if(i == 0){

                        tvResult[i][j].setBackgroundResource(R.drawable.bleu_stil);

                        if(j == 0) {
                            tvResult[i][j].append(Html.fromHtml("x<sub>" + String.valueOf(q+1) + "</sub>"));
                        }
                        else if(j > 0 && j < (Max + 1)) {
                            tvResult[i][j].append(Html.fromHtml("k<sub>" + String.valueOf(q+1) + "</sub> = "
                                    + String.valueOf(j - 1)));
                        }
                        else if(j == Max+ 1) {
                            tvResult[i][j].append(Html.fromHtml( "F*<sub>" + String.valueOf(q+1) + "</sub>"));
                        }
                        else if(j == Max + 2) {
                            tvResult[i][j].append(Html.fromHtml("K*<sub>" + String.valueOf(q+1) + "</sub>"));
                        }
                        else if(j == Max + 3) {
                            tvResult[i][j].append(Html.fromHtml("F*<sub>" + String.valueOf(q+2) + "</sub>"));
                        }
                    }
                    else {
                        // For every stage but the first, every amount 0..Max-1 is solved, because
                        // the forward trace can arrive at any remaining amount.
                        if(q>0) {
                            tvResult[i][j].setBackgroundResource(R.drawable.bleu_stil);
                            if (j == 0) {
                                tvResult[i][j].append(String.valueOf(i - 1));
                            } else if (j > 0 && j < Max + 1) {
                                tvResult[i][j].setBackgroundResource(R.drawable.white_stil);
                                // Only allocations up to the available amount are computed; the
                                // others keep -1 in valuesI and show an empty cell.
                                if (j == i || j < i) {
                                    double value = calculateValue(i-1,j-1, q);
                                    valuesI[q][i-1][j-1] = value;
                                    tvResult[i][j].append(df.format(value).replace(",","."));
                                } else
                                    tvResult[i][j].append("");
                            }
                            else if (j == Max + 1) {
                                // Column Max+1 is reached after columns 1..Max of the same row, so
                                // valuesI[q][i-1] is complete when its maximum is taken.
                                calculate_F_K(i-1,q);
                                tvResult[i][j].append(df.format(F[q][i-1]).replace(",","."));
                            }
                            else if (j == Max + 2) {
                                tvResult[i][j].append(df.format(K[q][i-1]).replace(",","."));
                            }
                            else if(j == Max + 3) {
                                // Shows the next stage's best totals that this row's candidates
                                // drew on.
                                tvResult[i][j].append(df.format(F[q + 1][i-1]).replace(",","."));
                            }
                        }
                        else {
                            // The first stage starts with the full amount Max-1, so only that
                            // amount is solved, in grid row 1; the other rows show only the amount
                            // label and the next stage's F*.
                            if(i == 1)
                            {
                                int mI = Max;
                                tvResult[i][j].setBackgroundResource(R.drawable.bleu_stil);
                                if (j == 0) {
                                    tvResult[i][j].append(String.valueOf(mI - 1));
                                } else if (j > 0 && j < Max + 1) {
                                    tvResult[i][j].setBackgroundResource(R.drawable.white_stil);
                                    if (j == mI || j < mI) {
                                        double value = calculateValue(mI-1,j-1, q);
                                        valuesI[q][mI-1][j-1] = value;
                                        tvResult[i][j].append(df.format(value).replace(",","."));
                                    } else
                                        tvResult[i][j].append("");
                                }
                                else if (j == Max + 1) {
                                    calculate_F_K(mI-1,q);
                                    tvResult[i][j].append(df.format(F[q][mI-1]).replace(",","."));
                                }
                                else if (j == Max + 2) {
                                    tvResult[i][j].append(df.format(K[q][mI-1]).replace(",","."));
                                }
                                else if(j == Max + 3) {
                                    tvResult[i][j].append(df.format(F[q + 1][mI-1]).replace(",","."));
                                }
                            }
                            else {
                                if (j == 0) {
                                    tvResult[i][j].setBackgroundResource(R.drawable.bleu_stil);
                                    tvResult[i][j].append(String.valueOf(i-1));
                                }
                                else if(j == Max + 3)
                                {
                                    tvResult[i][j].setBackgroundResource(R.drawable.bleu_stil);
                                    tvResult[i][j].append(df.format(F[q + 1][i-1]).replace(",","."));
                                }
                            }
                        }
                    }
                    gridLayout.addView(tvResult[i][j]);
                }
            }
        }


        // The answer heading, the allocation list, an image and the total follow the
        // llSolutionMain slot inside llMain.
        TextView tvResult = new TextView(this);
        tvResult.setTextColor(Color.BLACK);
        tvResult.setTypeface(Typeface.DEFAULT_BOLD);
        tvResult.append(getString(R.string.Answer) + "\n" );
        llMain.addView(tvResult);

        LinearLayout llMainResult = new LinearLayout(this);
        llMainResult.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout llResult = new LinearLayout(this);
        llResult.setOrientation(LinearLayout.VERTICAL);

        TextView tvSum = new TextView(this);
        tvSum.setTextColor(Color.BLACK);
        tvSum.setLayoutParams(param);
        tvSum.setGravity(Gravity.CENTER);

        ImageView iv  = new ImageView(this);
        iv.setImageResource(R.drawable.fs1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        llMainResult.addView(llResult);
        llMainResult.addView(tvSum);
        // Inserting at index 1 puts the image between the allocation list and the total.
        llMainResult.addView(iv, 1, param);
        final CardView cardView = new CardView(this);
        cardView.setUseCompatPadding(true);

        int Radius =10;

        cardView.setRadius(Radius);
        cardView.setBackgroundColor(Color.WHITE);

        int CardViewElevation = 10;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setElevation(CardViewElevation);
        }

        cardView.addView(llMainResult);
        llMain.addView(cardView);
        TextView tvSpase = new TextView(this);
        llMain.addView(tvSpase);

        double sum = 0;
        double[] answer = new double[m];
        // The trace starts from the full amount, the same state solved for the first stage.
        int xIteration = Max-1;
        for(int i = 0;i < m ;i++){
            TextView tvResult1 = new TextView(this);
            tvResult1.setTextColor(Color.BLACK);
            // The gain is taken only from an option whose c equals the chosen allocation exactly;
            // if none does, answer[i] keeps its default 0.
            for(int iInvest = 0;iInvest<n;iInvest++) {
                if(c[i][iInvest] == K[i][xIteration])
                     answer[i] = δ[i][iInvest];
            }
            llResult.addView(tvResult1);
            tvResult1.append(Html.fromHtml("k<sub>" + String.valueOf(i+1) + "</sub> = " +
                    df.format(K[i][xIteration]).replace(",",".") + " → " +
                    df.format(answer[i]).replace(",",".")));
            if(i<m-1)
                tvResult1.append("\n");
            sum = sum + answer[i];
            // The remaining amount drops by the allocation: with Max = 4 the trace starts at 3,
            // K[0][3] = 2 leaves 1, so the next stage reads K[1][1].
            xIteration-= K[i][xIteration];
        }
        tvSum.append(df.format(sum).replace(",","."));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save asks for a name in a dialog, defaulting to the current time, and inserts a row into
        // "saved"; when that name exists it first asks whether to replace it. Home closes the
        // activity, and both cases still pass the item to the superclass.
        int id = item.getItemId();

        if (id == R.id.save) {

            DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
            final String date = df.format(Calendar.getInstance().getTime());
            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.dialog_addition, null);

            AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(context);
            mDialogBuilder.setView(promptsView);
            // The database handle and ContentValues are final so the listeners can use them; the
            // same ContentValues object serves whichever insert runs.
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            final EditText userInput = promptsView.findViewById(R.id.input_text);
            userInput.setHint(date);
            mDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {

                            name = userInput.getText().toString();
                            // An empty input falls back to the timestamp also shown as the hint.
                            if(name.equals(""))
                                name = date;

                            String selection = "name = ?";
                            String[] selectionArgs = {name};
                            // Queries "saved" by name to find an existing row with that name.
                            Cursor c = database.query("saved", null,selection,selectionArgs, null, null, null);

                            // On a match, the row's _id is kept and a second dialog confirms;
                            // confirming deletes that row and inserts a fresh one, so the saved
                            // entry gets a new _id.
                            if (c.moveToFirst()){

                                int Index = c.getColumnIndex("_id");
                                id_overwrite = c.getInt(Index);
                                c.close();

                                LayoutInflater li = LayoutInflater.from(context);
                                View promptsView = li.inflate(R.layout.save_exist, null);

                                AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(context);
                                mDialogBuilder.setView(promptsView);

                                mDialogBuilder.setCancelable(false).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                database.delete("saved", "_id = ?",
                                                        new String[] { String.valueOf(id_overwrite)});

                                                String str_δ = parse_δ();
                                                String str_c = parse_c();
                                                contentValues.put("name", name);
                                                contentValues.put("n",n);
                                                contentValues.put("m", m);
                                                contentValues.put("date",date);
                                                contentValues.put("δ",str_δ);
                                                contentValues.put("c",str_c);
                                                database.insert("saved",null,contentValues);
                                                Toast toast = Toast.makeText(getApplicationContext(),
                                                        name + " " + getString(R.string.SavedSuccessfully), Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        }).setNegativeButton(getString(R.string.Cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = mDialogBuilder.create();
                                alertDialog.show();
                        }
                        else {
                                // No row has the name, so the cursor is closed and the row is
                                // inserted at once.
                                c.close();
                                String str_δ = parse_δ();
                                String str_c = parse_c();
                                contentValues.put("name", name);
                                contentValues.put("n",n);
                                contentValues.put("m", m);
                                contentValues.put("date",date);
                                contentValues.put("δ",str_δ);
                                contentValues.put("c",str_c);
                                database.insert("saved",null,contentValues);
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        name + " " + getString(R.string.SavedSuccessfully), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = mDialogBuilder.create();
            alertDialog.show();
        }

        else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Serializes δ_save into a JSON object whose keys are numbered row-major from 1: with n = 2,
     * δ_save[1][0] becomes "δ3". JSONObject.put rejects NaN and infinite values; such a
     * JSONException stops the loop, and the keys added so far are still returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String parse_δ(){
        JSONObject object = new JSONObject();
        int iteration = 0;
        try {
            for (int i = 0; i<m;i++){
                for(int j = 0; j<n; j++){
                    iteration++;
                    object.put("δ" + iteration,δ_save[i][j]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    /**
     * Same as parse_δ for c_save, with keys "c1" onward in row-major order.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String parse_c(){
        JSONObject object = new JSONObject();
        int iteration = 0;
        try {
            for (int i = 0; i<m;i++){
                for(int j = 0; j<n; j++){
                    iteration++;
                    object.put("c" + iteration,c_save[i][j]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Skips the request while an ad is already loaded; it also runs after each close so another
     * video can be watched.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * removeAllViews drops the ad card, or on a later reward the llSolution added before, so
     * re-adding llSolution never meets a view that still has a parent.
     */
    private void addSolution()
    {
        llSolutionMain.removeAllViews();
        llSolutionMain.setGravity(Gravity.LEFT);
        llSolutionMain.addView(llSolution);
    }
    /**
     * Opens the store page through whatever app handles ACTION_VIEW for that URL.
     */
    private void downloadApp(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=dynamic.programming.premium"));
        startActivity(browserIntent);
    }

    /**
     * Shows the video when loaded; otherwise the first three presses show a wait message and count
     * up, and later presses show the connection message.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
        else if(numberIsLoaded < 3) {
            Toast.makeText(this, getString(R.string.WaitForADLoad), Toast.LENGTH_SHORT).show();
            numberIsLoaded++;
        }
        else if(numberIsLoaded > 2) {
            Toast.makeText(this, getString(R.string.CheckInternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Starts loading the next ad as soon as one is closed.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * Earning the reward unlocks the hidden stage tables.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        addSolution();
    }


    @Override
    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }

    /**
     * doInBackground runs calculateResult; onPostExecute then runs on the main thread, drops the
     * progress view and attaches the llMain that calculateResult left ready.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            calculateResult();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llMainProgress.removeView(llProgress);
            Main.addView(llMain);
        }
    }
}
