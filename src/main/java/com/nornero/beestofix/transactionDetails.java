/*
 * Loads and shows the details of one withdrawal whose id arrives in the launching Intent. onCreate
 * finds the four text fields, reads the "id" extra and immediately calls apicall. apicall POSTs
 * that id through Volley, and the response handler fills the fields from the first entry of the
 * returned "transactions" array. Failures only show a toast and leave the fields as they were.
 * Both back paths start MainActivity and finish this screen.
 */
package com.nornero.beestofix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nornero.beestofix.Helper.SharedPreferenceManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class transactionDetails extends AppCompatActivity {
    TextView toolbarTittle;
    ImageView back;
    /**
     * id is the only value sent to the server; it is set from the Intent extras before apicall
     * runs.
     */
    String id, Status;
    private SharedPreferenceManager sharedPrefMgr;

    EditText amt, transid,status,date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.transaction_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.primary));
        toolbarTittle = findViewById(R.id.toolbarTittle);
        back = findViewById(R.id.back);
        setToolbarTitle("Transaction Details");
       amt=findViewById(R.id.amt);
       status=findViewById(R.id.status);
       transid=findViewById(R.id.transid);
       date=findViewById(R.id.date);
        sharedPrefMgr = new SharedPreferenceManager(this);


        Intent i = getIntent();
        // The launching Intent must carry extras; when it has none, getExtras returns null and
        // this line throws before the screen loads.
        id = i.getExtras().getString("id");
        Log.d("idd", "" + id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(transactionDetails.this, MainActivity.class);
                startActivityForResult(i, 1);
                finish();
            }
        });
        // Runs last in onCreate, so every view reference is already set when the response handler
        // writes to the fields.
        apicall();
    }

    public void setToolbarTitle(String title) {
        if (toolbarTittle != null) {
            toolbarTittle.setText(title);
        }
    }
    private void apicall() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/api/particularwithdrawal", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.d("API_Response", "Full Response: " + jsonObject.toString()); // Log the full response

                    String message = jsonObject.getString("message");

                    // Only the exact string "1" counts as success here. Any other value, even
                    // "true", shows the server's message instead.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray transactionsArray = jsonObject.getJSONArray("transactions");

                        // An empty array leaves all fields blank and shows no message.
                        if (transactionsArray.length() > 0) {
                            // Only the first transaction is displayed; any further entries are
                            // ignored.
                            JSONObject transactionObject = transactionsArray.getJSONObject(0);
                            String transactionDate = transactionObject.getString("transaction_date");
                            String transactionIdString = transactionObject.getString("transaction_id");
                            // The amount is read as a double and cut to an int, so 150.75 is shown
                            // as "150" and -2.9 as "-2".
                            int transactionAmount = (int)  transactionObject.getDouble("transaction_amount");
                            int transactionStatus = transactionObject.getInt("status");

                            transid.setText(transactionIdString);
                            amt.setText(String.valueOf(transactionAmount));
                            date.setText(transactionDate);

                            // Codes 0, 1 and 2 map to Approved, Pending and Rejected; any other
                            // code leaves the status field's existing text as it was.
                            switch (transactionStatus) {
                                case 0:
                                    status.setText("Approved");
                                    break;
                                case 1:
                                    status.setText("Pending");
                                    break;
                                case 2:
                                    status.setText("Rejected");
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(transactionDetails.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof UnsupportedEncodingException) {
                        Toast.makeText(transactionDetails.this, "Unsupported Encoding Error. Please try again.", Toast.LENGTH_SHORT).show();
                    } else if (e instanceof JSONException) {
                        Toast.makeText(transactionDetails.this, "JSON Parsing Error. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(transactionDetails.this, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is checked ahead of NetworkError, which it extends in Volley,
                // so each gets its own message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(transactionDetails.this, "Request Timed Out. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(transactionDetails.this, "No internet connection. Please check your network and try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(transactionDetails.this, "Authentication Failure. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(transactionDetails.this, "Server Error. Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(transactionDetails.this, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(transactionDetails.this, "Parse Error. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(transactionDetails.this, "An unknown error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                Log.e("signUpWithImage", "Volley Error: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("id",id);
                Log.d("id", id);
                Log.d("hashMap", hashMap.toString());
                return hashMap;
            }
        };

        // Create a new RequestQueue, stopped once its request ends, and add the request to it
        RequestQueue queue = Volley.newRequestQueue(this);
        // The listener uses the local queue and runs after success and after error alike, so the
        // queue is always stopped once the lookup ends.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        queue.add(request);
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(transactionDetails.this, MainActivity.class);
        startActivityForResult(i, 1);
        finish();
    }

}
