/*
 * Reads the school chosen earlier from the "LoginDetails_BaseUrl" preferences, shows its name and
 * town, and sets the shared after-login base address from its domain. The login button checks both
 * fields, then mUserLogin blocks the screen with a progress dialog, checks the connection and
 * queues the Retrofit login call. A status 1 answer is parsed into LoginDetails, its ids and user
 * type are saved with the credentials, and the user type picks the next screen. Every outcome
 * dismisses the dialog first.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdmCandidateLogin.Activities.AdmCandidateDashboardActivity;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.LoginEntity.LoginDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a user in to the school chosen on the launcher. The login details are saved in the
 * "LoginDetails" preferences; an admission candidate goes on to the candidate dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText et_UserName, et_Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView tv_schoolName = findViewById(R.id.tv_schoolName);
        et_UserName = findViewById(R.id.et_UserName);
        et_Password = findViewById(R.id.et_Password);
        Button btn_Login = findViewById(R.id.btn_Login);

        // The chosen school was saved by the school list; its server is reached from here on.
        SharedPreferences BASE_URL_SharedPreferences = getSharedPreferences("LoginDetails_BaseUrl", MODE_PRIVATE);
        // Joined with one space, so school "X" in town "Y" shows as "X Y".
        String sc_name = BASE_URL_SharedPreferences.getString("SchoolName", "") + " " + BASE_URL_SharedPreferences.getString("Town", "");
        tv_schoolName.setText(sc_name);
        // Assigned on every onCreate, so it always follows the school saved most recently.
        Api.BASE_URL_After_Login = Api.SCHEME + BASE_URL_SharedPreferences.getString("BaseURL", "");

        btn_Login.setOnClickListener(v -> {
            // Only the name is trimmed; spaces in the password are sent as typed.
            String un = et_UserName.getText().toString().trim();
            String pwd = et_Password.getText().toString();
            // An empty name is reported first and the password is then not checked; mUserLogin
            // runs only with both filled.
            if (un.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please enter the user name !!", Toast.LENGTH_SHORT).show();
            } else if (pwd.equals("")) {
                Toast.makeText(this, "Please enter the password !!", Toast.LENGTH_SHORT).show();
            } else {
                mUserLogin(un, pwd);
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the user, so the screen stays blocked until a callback or
     * an error branch dismisses it.
     */
    private void mUserLogin(String un, String pwd) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();

        // With no connection no request is made: the dialog closes, a toast shows and the shared
        // error dialog opens.
        if (AndroidUtils.isInternetConnected(LoginActivity.this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                apiInterface.mUserLogin(un, pwd).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            // Dismissed before the answer is read, so it closes even when reading
                            // the answer throws.
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            // Only status 1 counts as a login; any other status shows the server's
                            // "err" text.
                            if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                // The same JsonObject is mapped again onto LoginDetails, so its
                                // key names must match that class's fields.
                                LoginDetails loginDetails = new Gson().fromJson(response.body(), LoginDetails.class);
                                // Read by later screens; the group thread adapter, for example,
                                // takes "uid" from here to mark the user's own messages.
                                SharedPreferences.Editor editor = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
                                editor.putString("Username", un);
                                editor.putString("Password", pwd);
                                editor.putInt("uid", loginDetails.getData().getUid());
                                editor.putInt("sid", loginDetails.getData().getSid());
                                editor.putInt("pid", loginDetails.getData().getPid());
                                editor.putInt("eid", loginDetails.getData().getEid());
                                editor.putString("UserType", loginDetails.getData().getUserType());
                                // apply updates the in-memory values at once and writes to disk in
                                // the background, so the next screen can already read them.
                                editor.apply();

                                // Only the admission candidate has a home screen in this app; it
                                // gets the whole answer to show the candidate's details.
                                if ("AdmCandidate".equalsIgnoreCase(loginDetails.getData().getUserType())) {
                                    Intent intent = new Intent(LoginActivity.this, AdmCandidateDashboardActivity.class);
                                    intent.putExtra("AdmCandidateLoginDetails", response.body().toString());
                                    startActivity(intent);
                                    // finish takes the login screen off the back stack, so Back
                                    // from the dashboard does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Login success !!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Covers errors while building the service or queuing the call; these are logged
                // with no message shown.
                if (pDialog.isShowing()) {
                    pDialog.dismissWithAnimation();
                }
                e.printStackTrace();
            }
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(LoginActivity.this);
        }
    }
}
