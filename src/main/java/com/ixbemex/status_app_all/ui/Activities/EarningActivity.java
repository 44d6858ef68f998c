/*
 * Shows the signed-in user's earnings summary, made up of amount, points, conversion rate and
 * reference code, above a list of their transactions. It also offers links to payout history and
 * payout requests. Both sections come from separate server calls that carry the user id and token
 * stored in preferences. They are loaded on create, again on every resume, and on swipe refresh.
 * The reference code shown on screen can be copied to the clipboard.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.adapter.TransactionAdapter;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Transaction;
import es.dmoral.toasty.Toasty;

import islamic.video.quotes.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    private Button loadMoreButton;
    private RelativeLayout loadMoreLayout;
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    private List<Transaction> transactions = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TextView usdToPointsText,codeText,dateText,earningText,pointsText;
    private Integer page = 0,pageCounter;
    private boolean firstLoad;
    private RelativeLayout copyCodeLayout,historyLayout,requestLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        initViews();
        setupListeners();
        loadTransactions();
        loadEarningInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the stored id and token when LOGGED is TRUE, and otherwise id 0 and an empty token.
     * Nothing is shown on failure, so the text views keep their previous values.
     */
    private void loadEarningInfo(){
        Integer id = 0;
        String token = "";
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        if(prefs.getString("LOGGED").toString().equals("TRUE")){
            id = Integer.parseInt(prefs.getString("ID_USER"));
            token = prefs.getString("TOKEN_USER");
        }
        com.ixbemex.status_app_all.c.StatusApi services = com.ixbemex.status_app_all.c.ApiClient.getInstance().create(StatusApi.class);
        Call<ApiResponse> call = services.getEarning(id,token);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                com.ixbemex.status_app_all.c.ApiClient.handleResponse(EarningActivity.this,response);
                if (response.isSuccessful()) {
                    // The response is a list of name/value pairs. Each known name (earning,
                    // points, equals, code) fills its text view, and unknown names are skipped. If
                    // a name appears twice, the later value wins because it is written last.
                    for(int i = 0;i<response.body().getValues().size();i++){
                        if(response.body().getValues().get(i).getName().equals("earning")) {
                            earningText.setText(response.body().getValues().get(i).getValue());
                        }
                        if(response.body().getValues().get(i).getName().equals("points")) {
                            pointsText.setText(response.body().getValues().get(i).getValue());
                        }
                        if(response.body().getValues().get(i).getName().equals("equals")) {
                            usdToPointsText.setText(response.body().getValues().get(i).getValue());
                        }
                        if(response.body().getValues().get(i).getName().equals("code")) {
                            codeText.setText(response.body().getValues().get(i).getValue());
                        }
                    }

                }

            }
        });

    }

    /**
     * History and request open their own activities with the forward animation. Because onResume
     * reloads both sections, returning from those screens refreshes the figures.
     */
    private void setupListeners(){

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EarningActivity.this,PayoutsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });

        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EarningActivity.this,RequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });

        copyCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copied text is the trimmed content of the code view, so it is whatever
                // loadEarningInfo last put there.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code",codeText.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toasty.success(getApplicationContext(), getResources().getString(R.string.reference_code_copied)).show();

            }
        });


        // Clears the list and notifies the adapter before reloading, so stale rows vanish while
        // the spinner runs. It then refreshes both the transactions and the summary.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                transactions.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                pageCounter = 0;
                firstLoad = true;
                loadTransactions();
                loadEarningInfo();
            }
        });

    }

    /**
     * Shows the spinner and requests the user's transactions with the same credential fallback as
     * loadEarningInfo. A connection failure stops the spinner and shows an error toast.
     */
    public void loadTransactions(){

        swipeRefresh.setRefreshing(true);

        Integer id = 0;
        String token = "";
        AppPreferences prefs = new AppPreferences(this);
        if(prefs.getString("LOGGED").toString().equals("TRUE")){
            id = Integer.parseInt(prefs.getString("ID_USER"));
            token = prefs.getString("TOKEN_USER");
        }
        com.ixbemex.status_app_all.c.StatusApi services = com.ixbemex.status_app_all.c.ApiClient.getInstance().create(StatusApi.class);
        Call<List<Transaction>> call = services.getTransactions(id,token);
        call.enqueue(new Callback<List<Transaction>>() {
            @Override
            public void onFailure(Call<List<Transaction>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                Toasty.error(getApplicationContext(), getResources().getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<List<Transaction>> call, Response<List<Transaction>> response) {

                // The spinner is turned off here and, on network failure, in onFailure.
                swipeRefresh.setRefreshing(false);
                com.ixbemex.status_app_all.c.ApiClient.handleResponse(EarningActivity.this,response);
                if(response.isSuccessful()){
                    // A non-empty result replaces the whole list. An empty or unsuccessful result
                    // leaves the current rows in place.
                    if(response.body().size() != 0){
                        transactions.clear();
                        for(int i=0;i<response.body().size();i++){
                            transactions.add(response.body().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.setNestedScrollingEnabled(false);
                        page++;
                    }
                }

            }
        });

    }

    public void initViews(){
        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_earning));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refreshl_earning_activity);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_transaction_earning_activity);
        codeText = (TextView) findViewById(R.id.text_view_code_earning_actiivty);
        dateText = (TextView) findViewById(R.id.text_view_earning_date_activity);
        // The date label shows the device's current date as year/month/day, set once when the
        // views are created.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        dateText.setText(df.format(date));
        earningText = (TextView)findViewById(R.id.text_view_earning_amount_earning_activity);
        pointsText = (TextView)findViewById(R.id.text_view_earning_points_earning_activity);
        usdToPointsText = (TextView) findViewById(R.id.text_view_earning_usd_to_points_activity);
        historyLayout = (RelativeLayout) findViewById(R.id.relative_layout_history_payout_earning_actiivty);
        requestLayout = (RelativeLayout) findViewById(R.id.relative_layout_request_payout_earning_actiivty);
        copyCodeLayout = (RelativeLayout) findViewById(R.id.relative_layout_copy_code_earning_actiivty);

        loadMoreButton = (Button) findViewById(R.id.button_load_more);
        adapter = new TransactionAdapter(transactions,getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadEarningInfo();
        loadTransactions();
    }

}
