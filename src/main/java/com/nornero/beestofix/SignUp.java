/*
 * Runs a registration screen: the user picks one of two roles in a spinner, fills personal,
 * address and bank fields plus role-specific ones, picks a birthdate in a date picker and attaches
 * an ID-proof image from the gallery or camera. The sign-up button checks fields in a fixed order
 * and stops at the first failure. When all pass, the bitmap shown in the image view is sent with
 * the form fields as one multipart POST. role_id, set by the spinner, decides which extra keys
 * getParams adds, and the server's status and verified values decide whether the user goes to OTP
 * verification, a login prompt or a message.
 */
package com.nornero.beestofix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.nornero.beestofix.Helper.SharedPreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are looked up once in onCreate and read directly by the handlers and by the
 * request's getParams. getParams runs when Volley builds the request body, not at the moment of
 * the click, so the values sent are the ones in the views at that later point.
 */
public class SignUp extends AppCompatActivity {
    EditText name, emailid, mobileNumber, presentAddress, permanentAddress, upiId, accountNumber, ifsc,
            dealerName, contractorName, labourNumber, monthlyCompensastion, password, confirmpassword;
    /**
     * This one value serves two purposes: it is the request code of the camera permission request
     * and of the camera capture intent. onActivityResult recognises a camera result by it.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 15;

    ImageButton supasswrd, suconfirmpasswrd;
    Button adpic, signupbtn;
    ProgressDialog dialog2;
    /**
     * Holds the last date chosen in the picker, with month zero-based as DatePickerDialog delivers
     * it. Only the date listener writes these fields; the picker itself opens on today's date, not
     * on them.
     */
    int year, month, day;
    TextView loginlink, filead;
    /**
     * Role code sent to the server: "2" for Contractor and "3" for Carpenter/Mistri, set in
     * onItemSelected. getParams calls equals on it, so it must be set before any submit.
     */
    String role_id;
    EditText birthday;
    Spinner type;
    /**
     * Holds the last picked or captured bitmap. signUpWithImage is handed the bitmap read back
     * from the image view, not this field.
     */
    private Bitmap selectedImageBitmap;
    /**
     * Marks a gallery pick in onActivityResult. It must differ from CAMERA_PERMISSION_REQUEST, or
     * gallery and camera results could not be told apart.
     */
    private static final int GALLERY_REQUEST_CODE = 123;
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * Built at the end of onCreate and passed to each DatePickerDialog. It writes the chosen date
     * into birthday as dd/MM/yyyy, which is the exact pattern isBirthdateValid parses.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    ImageView image;

    LinearLayout dealerNameLayout, labourNumberLayout, monthlyCompensastionLayout, contractorNameLayout;
    /**
     * Holds the spinner items by position. onItemSelected reads userTypes[position] and compares
     * the string, so renaming an entry here also needs the matching literal in the listener
     * changed.
     */
    String[] userTypes = {"Contractor", "Carpenter/Mistri"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView must run before the findViewById calls below, or each lookup returns
        // null.
        setContentView(R.layout.signup);

        Window window = this.getWindow();

        // Update status bar color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when system-bar backgrounds are drawn and the
        // translucent-status flag is cleared, which the two calls above arrange.
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        sharedPrefMgr = new SharedPreferenceManager(this);

        name = findViewById(R.id.name);
        emailid = findViewById(R.id.emailid);
        mobileNumber = findViewById(R.id.mobileNumber);
        birthday = findViewById(R.id.birthday);
        // With TYPE_NULL and no focus, the user cannot type into the field. Its text comes from
        // the date listener or is cleared by the spinner, so it stays in dd/MM/yyyy form.
        birthday.setInputType(InputType.TYPE_NULL);
        birthday.setFocusable(false);
        presentAddress = findViewById(R.id.presentAddress);
        permanentAddress = findViewById(R.id.permanentAddress);
        upiId = findViewById(R.id.upiId);
        accountNumber = findViewById(R.id.accountNumber);
        ifsc = findViewById(R.id.ifsc);
        dealerName = findViewById(R.id.dealerName);
        contractorName = findViewById(R.id.contractorName);
        labourNumber = findViewById(R.id.labourNumber);
        monthlyCompensastion = findViewById(R.id.monthlyCompensastion);
        password = findViewById(R.id.password);
        confirmpassword = findViewById(R.id.confirmpassword);
        supasswrd = findViewById(R.id.supasswrd);
        suconfirmpasswrd = findViewById(R.id.suconfirmpasswrd);
        loginlink = findViewById(R.id.loginlink);
        image = findViewById(R.id.image);

        dealerNameLayout = findViewById(R.id.dealerNameLayout);
        labourNumberLayout = findViewById(R.id.labourNumberLayout);
        monthlyCompensastionLayout = findViewById(R.id.monthlyCompensastionLayout);
        contractorNameLayout = findViewById(R.id.contractorNameLayout);

        type = findViewById(R.id.type);
        filead = findViewById(R.id.filead);

        // Add TextWatcher to Name, Present Address, Permanent Address, Dealer Name, and Contractor Name fields
        addTextWatcher(name);
        addTextWatcher(presentAddress);
        addTextWatcher(permanentAddress);
        addTextWatcher(dealerName);
        addTextWatcher(contractorName);

        // The adapter shows userTypes in order, so position 0 is Contractor and position 1 is
        // Carpenter/Mistri; the listener indexes the same array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, userTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(adapter);
        // A Spinner normally reports its initial selection once it is laid out, which gives
        // role_id its first value without any user action. Each later change of role resets every
        // input and the chosen image.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position comes from the adapter built on userTypes, so it is 0 or 1 and the
                // index stays in range.
                String selectedType = userTypes[position];
                if ("Contractor".equals(selectedType)) {
                    // Contractor shows the dealer, labour count and monthly compensation rows and
                    // hides contractor name. These match the extra keys getParams sends for role
                    // "2".
                    dealerNameLayout.setVisibility(View.VISIBLE);
                    labourNumberLayout.setVisibility(View.VISIBLE);
                    monthlyCompensastionLayout.setVisibility(View.VISIBLE);
                    contractorNameLayout.setVisibility(View.GONE);
                    role_id = "2";
                    // Every field, hidden ones included, and the image are cleared so that values
                    // typed under one role are not submitted under the other. Clearing the
                    // drawable also makes the ID-proof check fail until a new image is chosen.
                    name.setText("");
                    emailid.setText("");
                    mobileNumber.setText("");
                    birthday.setText("");
                    presentAddress.setText("");
                    permanentAddress.setText("");
                    upiId.setText("");
                    accountNumber.setText("");
                    ifsc.setText("");
                    dealerName.setText("");
                    contractorName.setText("");
                    labourNumber.setText("");
                    monthlyCompensastion.setText("");
                    password.setText("");
                    confirmpassword.setText("");
                    image.setImageDrawable(null);
                } else if ("Carpenter/Mistri".equals(selectedType)) {
                    // Carpenter/Mistri is the mirror case: the contractor-name row is shown, the
                    // three contractor rows are hidden, and role_id becomes "3".
                    contractorNameLayout.setVisibility(View.VISIBLE);
                    dealerNameLayout.setVisibility(View.GONE);
                    labourNumberLayout.setVisibility(View.GONE);
                    monthlyCompensastionLayout.setVisibility(View.GONE);
                    role_id = "3";
                    // Same reset as the Contractor branch; the two lists must stay in step if a
                    // field is added to the form.
                    name.setText("");
                    emailid.setText("");
                    mobileNumber.setText("");
                    birthday.setText("");
                    presentAddress.setText("");
                    permanentAddress.setText("");
                    upiId.setText("");
                    accountNumber.setText("");
                    ifsc.setText("");
                    dealerName.setText("");
                    contractorName.setText("");
                    labourNumber.setText("");
                    monthlyCompensastion.setText("");
                    password.setText("");
                    confirmpassword.setText("");
                    image.setImageDrawable(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        adpic = findViewById(R.id.adpic);

        adpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image-source chooser. The chosen image does not come back here; it
                // arrives later through onActivityResult.
                openGallery();
            }
        });

        signupbtn = findViewById(R.id.signupbtn);
        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click animation runs on every press, even when validation then fails.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ax_button_click_animation);
                v.startAnimation(animation);

                String Name = name.getText().toString();
                String mobile = mobileNumber.getText().toString();
                String Bday = birthday.getText().toString();
                String PresAdd = presentAddress.getText().toString();

                String PermAdd = permanentAddress.getText().toString();

                String passwordd = password.getText().toString();

                String confirmpasswordd = confirmpassword.getText().toString();

                // Matches ten digits in total, the first being 7, 8 or 9. For example, 9876543210
                // matches, while 6123456789 and the nine-digit 987654321 do not.
                String regex = "^[789]\\d{9}$";

                // The checks run top to bottom and stop at the first failure, so one error shows
                // per press. Email, UPI, bank and role-specific fields are not checked here and
                // are sent as typed, possibly empty.
                if (Name.isEmpty()) {
                    name.setError("Enter your name");
                } else if (mobile.isEmpty() || !mobile.matches(regex)) {
                    mobileNumber.setError("Enter a valid mobile number");
                } else if (Bday.isEmpty()) {
                    birthday.setError("Enter your birthdate");
                } else if (!isBirthdateValid(birthday.getText().toString())) {
                    Toast.makeText(SignUp.this, "You must be at least 16 years old.", Toast.LENGTH_SHORT).show();
                } else if (PresAdd.isEmpty()) {
                    presentAddress.setError("Enter your present address");
                }  else if (PermAdd.isEmpty()) {
                    permanentAddress.setError("Enter your permanent address");
                }
                else if (passwordd.isEmpty() || passwordd.length() < 4) {
                    password.setError("Enter a password with at least 4 digits");
                } else if (confirmpasswordd.isEmpty() || !confirmpasswordd.equals(passwordd)) {
                    confirmpassword.setError("Passwords do not match");
                } else if (image.getDrawable() == null) {
                    Toast.makeText(SignUp.this, "Select ID proof image", Toast.LENGTH_SHORT).show();
                } else {

                    // The drawable is expected to come from setImageToImageView, and
                    // setImageBitmap wraps the bitmap in a BitmapDrawable, which makes this cast
                    // hold.
                    Bitmap idBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                    signUpWithImage(idBitmap);
                }
            }
        });

        loginlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Login on top without finishing this screen, so SignUp stays in the back
                // stack.
                Intent intent = new Intent(SignUp.this, Login.class);
                startActivity(intent);

            }
        });

        supasswrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each eye button toggles its own field through the same helper, so the two fields
                // switch independently.
                togglePasswordVisibility(password, supasswrd);
            }
        });
        suconfirmpasswrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility(confirmpassword, suconfirmpasswrd);
            }
        });

        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);
            }
        });

        // Stores the pick in the year, month and day fields and writes it back zero-padded. For
        // example, choosing 5 March 2001 gives monthOfYear 2 and the text 05/03/2001.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int dyear, int monthOfYear, int dayOfMonth) {
                year = dyear;
                month = monthOfYear;
                day = dayOfMonth;

                // Add 1 to monthOfYear to adjust for the zero-based month in Java
                String formattedDate = String.format("%02d/%02d/%04d", day, month + 1, year);

                // Set the formatted date to the birthday EditText
                birthday.setText(formattedDate);
            }
        };
    }

    /**
     * Shows a two-item chooser. A gallery pick is started with GALLERY_REQUEST_CODE. Camera goes
     * through openCamera if the permission is already granted; otherwise a permission request is
     * made and the camera is not opened by this call.
     */
    private void openGallery() {
        final CharSequence[] options = {"Gallery", "Camera"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Image Source");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so the strings in options and in these
                // comparisons must agree.
                if (options[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                } else if (options[item].equals("Camera")) {
                    // Check if camera permission is granted
                    if (ContextCompat.checkSelfPermission(SignUp.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Open the camera
                        openCamera();
                    } else {
                        // Request camera permission
                        ActivityCompat.requestPermissions(SignUp.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
                    }
                }
            }
        });
        builder.show();
    }


    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE. In that
        // case a toast is shown instead of a launch that would throw ActivityNotFoundException.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // With no EXTRA_OUTPUT given, the camera app returns a small thumbnail in the "data"
            // extra, which is what onActivityResult reads.
            startActivityForResult(cameraIntent, CAMERA_PERMISSION_REQUEST);
        } else {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            try {
                // getBitmap decodes the whole image at full size. If it throws an IOException, the
                // view and the label stay as they were.
                selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                setImageToImageView(selectedImageBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_PERMISSION_REQUEST && resultCode == RESULT_OK) {
            // Handle camera image capture result
            Bundle extras = data.getExtras();
            // If the extras are missing, the result is dropped and the label is left unchanged.
            if (extras != null) {
                selectedImageBitmap = (Bitmap) extras.get("data");
                setImageToImageView(selectedImageBitmap);
            }
        } else {

            // Also reached when either request returns RESULT_CANCELED. Only the label changes; a
            // previously set image stays in the view and still passes the submit check.
            filead.setText("File Not Selected");
        }
    }

    /**
     * This is the single place that fills the ID-proof preview and marks the label; the submit
     * handler later reads the bitmap back from this view.
     */
    private void setImageToImageView(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        filead.setText("File Selected");
    }

    /**
     * The local year, month and day shadow the fields, so the picker opens on today each time.
     * This Calendar is android.icu.util.Calendar, which requires API level 24.
     */
    public void showDatePickerDialog(View v) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this.dateSetListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Parses dd/MM/yyyy, the format the date listener writes, and accepts the date only if it is
     * strictly earlier than the current moment minus 16 years.
     */
    private boolean isBirthdateValid(String birthdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        try {
            Date birthDate = sdf.parse(birthdate);
            Calendar dob = Calendar.getInstance();
            dob.setTime(birthDate);

            // Latest allowed birthdate: 16 years before today
            Calendar now = Calendar.getInstance();
            // now keeps the current time of day while dob is at midnight. On the 16th birthday
            // itself, dob is midnight and now is later that day, so the check passes; a birthdate
            // one day later fails.
            now.add(Calendar.YEAR, -16);

            // Check if birthdate is before the latest allowed birthdate
            return now.after(dob);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Capitalizes the first letter of the field's text
    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Do nothing
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Do nothing
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The replace call fires afterTextChanged again. The second pass sees an
                // upper-case first letter and stops, so it does not loop. Only the first character
                // changes: "main road" becomes "Main road".
                if (editable.length() > 0) {
                    char firstChar = editable.charAt(0);
                    if (Character.isLowerCase(firstChar)) {
                        editable.replace(0, 1, String.valueOf(Character.toUpperCase(firstChar)));
                    }
                }
            }
        });
    }

    /**
     * Compares the whole input type with TEXT|PASSWORD. On a match the field switches to visible;
     * any other value, the visible form included, switches it back to hidden. The last line keeps
     * the cursor at the end after the change.
     */
    private void togglePasswordVisibility(EditText editText, ImageButton toggleButton) {
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleButton.setImageResource(R.drawable.h_ic_eye);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleButton.setImageResource(R.drawable.h_ic_eye);
        }
        editText.setSelection(editText.getText().length()); // Set cursor at the end
    }

    /**
     * Shows a progress dialog, then posts a multipart request in which getParams supplies the text
     * fields and getByteData the image as a PNG part. Each path through the response and error
     * listeners dismisses the dialog.
     */
    private void signUpWithImage(final Bitmap selectedImage) {

        dialog2 = new ProgressDialog(SignUp.this);
        dialog2.setMessage("Saving Details");
        // The dialog is non-cancellable and covers the form while the request runs, so it stays up
        // until one of the listeners dismisses it.
        dialog2.setCancelable(false);
        dialog2.show();
        String url = "https://signup.example/api/register_otp";
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(
                Request.Method.POST,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.d("signUpWithImage", "Response Code: " + response);
                        try {
                            // The body bytes are decoded with the charset named in the response
                            // headers; HttpHeaderParser falls back to ISO-8859-1 when none is
                            // given.
                            String resultResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Log.d("signUpWithImage", "Response Data: " + resultResponse);
                            JSONObject jsonObject = new JSONObject(resultResponse);
                            // getString throws JSONException for a missing key, which the catch
                            // turns into the JSON toast. The keys read depend on the branch:
                            // userid for status "1", verified and user_id for status "0".
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Status "1" opens OTP verification with the returned userid and the
                            // mobile number as it currently reads in the field.
                            if (status.equals("1")) {
                                Log.d("SignupMsg", "" + message);
                                dialog2.dismiss();
                                String uid = jsonObject.getString("userid");
                                Intent intent = new Intent(SignUp.this, SignUpOtpVerification.class);
                                intent.putExtra("userid", uid);
                                intent.putExtra("Mobile_Number",mobileNumber.getText().toString());
                                startActivity(intent);
                                Toast.makeText(SignUp.this, "" + message, Toast.LENGTH_SHORT).show();
                            } else if(status.equals("0")){
                                Log.d("SignupMsg", "" + message);
                                dialog2.dismiss();
                                String verified = jsonObject.getString("verified");
                                String uid = jsonObject.getString("user_id");
                                if ((verified.equals("0"))){
                                    Intent intent = new Intent(SignUp.this, SignUpOtpVerification.class);
                                    intent.putExtra("userid", uid);
                                    intent.putExtra("Mobile_Number",mobileNumber.getText().toString());
                                    startActivity(intent);
                                }
                                else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUp.this);
                                    builder.setTitle("");
                                    builder.setMessage("You are successfully registered.\n\nPlease login with this mobile number and password.");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(SignUp.this, Login.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                }
                            } else {
                                // Any other status shows the server's message and leaves the form
                                // filled for another attempt.
                                dialog2.dismiss();
                                Toast.makeText(SignUp.this, "" + message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            dialog2.dismiss();
                            e.printStackTrace();
                            if (e instanceof UnsupportedEncodingException) {
                                Toast.makeText(SignUp.this, "Unsupported Encoding Error. Please try again.", Toast.LENGTH_SHORT).show();
                            } else if (e instanceof JSONException) {
                                Toast.makeText(SignUp.this, "JSON Parsing Error. Please try again.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SignUp.this, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog2.dismiss();
                        // NoConnectionError is a subclass of NetworkError, so it must be tested
                        // before NetworkError, or a missing connection would be reported as a
                        // generic network error.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(SignUp.this, "Request Timed Out. Please try again.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(SignUp.this, "No internet connection. Please check your network and try again.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(SignUp.this, "Authentication Failure. Please try again.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(SignUp.this, "Server Error. Please try again later.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(SignUp.this, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(SignUp.this, "Parse Error. Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SignUp.this, "An unknown error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("signUpWithImage", "Volley Error: " + error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.d("MyApp", "Putting 'name': " + name.getText().toString());
                params.put("name", name.getText().toString());
                Log.d("MyApp", "Putting 'email': " + emailid.getText().toString());
                params.put("email", emailid.getText().toString());
                Log.d("MyApp", "Putting 'password'");
                params.put("password", password.getText().toString());
                Log.d("MyApp", "Putting 'mobile_no': " + mobileNumber.getText().toString());
                params.put("mobile_no", mobileNumber.getText().toString());
                Log.d("MyApp", "Putting 'birth_date': " + birthday.getText().toString());
                params.put("birth_date", birthday.getText().toString());
                Log.d("MyApp", "Putting 'present_address': " + presentAddress.getText().toString());
                params.put("present_address", presentAddress.getText().toString());
                Log.d("MyApp", "Putting 'permanent_address': " + permanentAddress.getText().toString());
                params.put("permanent_address", permanentAddress.getText().toString());
                Log.d("MyApp", "Putting 'upi_id': " + upiId.getText().toString());
                params.put("upi_id", upiId.getText().toString());
                Log.d("MyApp", "Putting 'ifsc_code': " + ifsc.getText().toString());
                params.put("ifsc_code", ifsc.getText().toString());
                Log.d("MyApp", "Putting 'account_no': " + accountNumber.getText().toString());
                params.put("account_no", accountNumber.getText().toString());
                Log.d("MyApp", "Putting 'role_id': " + role_id);
                params.put("role_id", role_id);

                // Role "2" adds dealer_name, no_of_labours and monthly_compensation, and role "3"
                // adds contractor_name. The values are sent even when empty.
                if (role_id.equals("2")) {
                    Log.d("MyApp", "Putting 'dealer_name': " + dealerName.getText().toString());
                    params.put("dealer_name", dealerName.getText().toString());
                    Log.d("MyApp", "Putting 'no_of_labours': " + labourNumber.getText().toString());
                    params.put("no_of_labours", labourNumber.getText().toString());
                    Log.d("MyApp", "Putting 'monthly_compensation': " + monthlyCompensastion.getText().toString());
                    params.put("monthly_compensation", monthlyCompensastion.getText().toString());
                } else if (role_id.equals("3")) {
                    Log.d("MyApp", "Putting 'contractor_name': " + contractorName.getText().toString());
                    params.put("contractor_name", contractorName.getText().toString());
                }

                Log.d("hashMap", params.keySet().toString());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part's file name is the current time in milliseconds plus ".png", so submits
                // made in different milliseconds get different names.
                long imagename = System.currentTimeMillis();
                // From the button path, selectedImage comes from the validated image view and is
                // non-null; the check leaves the part out otherwise.
                if (selectedImage != null) {
                    params.put("Id_proof", new DataPart(imagename + ".png", getFileDataFromBitmap(selectedImage)));
                    Log.d("signUpWithImage", "Image uploaded: " + imagename + ".png");
                }
                return params;
            }
        };
        // A new queue is created on each submit and stopped once its request ends.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The listener stops the queue once its one request finishes, so the dispatcher threads do
        // not outlive this submit. It is registered before add so the finish event is not missed.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(volleyMultipartRequest);
    }

    private byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument of 100, so the whole bitmap is encoded
        // in memory; a full-size gallery image gives a correspondingly large part.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent(SignUp.this, Login.class);
        startActivity(back);
    }
}
