/*
 * Shows the dashboard for an admission candidate after login. onCreate first fills the header and
 * drawer with school details from the "LoginDetails_BaseUrl" preferences. It then turns the JSON
 * passed as the "AdmCandidateLoginDetails" extra into a LoginDetails record with Gson, and writes
 * the candidate, contact, father, mother and guardian values into labelled text views. The drawer
 * menu and the Actions dialog both hold that same parsed record and lead to the same actions:
 * opening the registration form URL in a browser, opening AdmRegDocumentsActivity with the
 * candidate id, or logging out. Logout asks for confirmation, sends the saved credentials and
 * device id to the logout endpoint, and on success clears the saved login and returns to
 * LoginActivity.
 */
package com.db.nascorp.demo.AdmCandidateLogin.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Activities.LoginActivity;
import com.db.nascorp.demo.StudentLogin.Entity.LoginEntity.LoginDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * findViewByIDs assigns the view fields once, and onCreate, its listeners and the helper methods
 * only read them; the two drawer fields are set in onCreate instead.
 */
public class AdmCandidateDashboardActivity extends AppCompatActivity {

    /**
     * drawerLayout is also used by the menu listener to close the drawer before each action.
     * drawerToggle is kept so that onOptionsItemSelected can pass it the home icon click.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Most labels sit in the main content. tv_name, tv_school_name and tv_Details sit in the
     * navigation drawer header. Each one gets its "Label : value" text in onCreate.
     */
    private TextView tv_Name, tv_Class, tv_Status, tv_EnqNo, tv_FormNo, tv_Session, tv_MobileNo, tv_EmailId, tv_Address,
            tv_F_Name, tv_F_EmailID, tv_F_Mobile, tv_F_EduQlf, tv_F_Aadhaar, tv_F_Occupation, tv_F_OrganizationName, tv_F_Address,
            tv_F_OfficeAddress, tv_F_MonthlyIncome, tv_M_Name, tv_M_EmailID, tv_M_Mobile, tv_M_EduQlf, tv_M_Aadhaar,
            tv_M_Occupation, tv_M_OrganizationName, tv_M_Address, tv_M_OfficeAddress, tv_M_MonthlyIncome,
            tv_G_Name, tv_G_EmailID, tv_G_Mobile, tv_G_EduQlf, tv_G_Aadhaar, tv_G_Occupation, tv_G_OrganizationName, tv_G_Address,
            tv_G_OfficeAddress, tv_G_MonthlyIncome, tv_name, tv_school_name, tv_Details, tv_schoolName, tv_School_City, tv_School_Address;
    /**
     * The five social icons come from the navigation header, and each one opens a fixed page.
     * iv_school_pic shows the school image only when an image URL is stored.
     */
    private ImageView iv_Profile, iv_Youtube, iv_Facebook, iv_Instagram, iv_LinkedIn, iv_Twitter, iv_school_pic;
    /**
     * Each LinearLayout is the tappable header of one section and toggles the ExpandableLayout of
     * the same section.
     */
    private LinearLayout ll_ContactInfo, ll_FatherInfo, ll_MotherInfo, ll_GuardianInfo;
    private ExpandableLayout mExpandableLayoutContact, mExpandableLayoutFatherInfo, mExpandableLayoutMotherInfo,
            mExpandableLayoutGuardianInfo;
    /**
     * btn_Actions opens the actions dialog, but it gets a listener only when a login record was
     * passed in and parsed.
     */
    private Button btn_Actions;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adm_candidate_dashboard);

        // This call must come after setContentView, because the lookups search the inflated layout
        // and everything below reads the fields it sets.
        findViewByIDs();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the theme provides no action bar. Turning on the home button
        // gives the drawer toggle a place to show its icon.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.Admission));
        // The default title is hidden, so only the custom toolbar_title text appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Open the drawer when navigation icon is clicked
        drawerToggle = new ActionBarDrawerToggle(
        		this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // Registering the toggle as a drawer listener keeps its icon in step while the drawer
        // slides. syncState then sets the icon to the drawer's current state. The toggle is built
        // without the toolbar, so it works through the action bar home button, and
        // onOptionsItemSelected forwards that button's clicks to it.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each missing key reads as "", so the labels still show their prefixes. For example, a
        // stored SchoolName of "Green Valley" and a Town of "Hilltown" give "Green Valley
        // Hilltown" and "City : Hilltown".
        SharedPreferences BASE_URL_SharedPreferences = getSharedPreferences("LoginDetails_BaseUrl", MODE_PRIVATE);
        String imageUrl = BASE_URL_SharedPreferences.getString("ImageURL", "");
        String sc_name = BASE_URL_SharedPreferences.getString("SchoolName", "");
        String town = BASE_URL_SharedPreferences.getString("Town", "");
        String sc_address = BASE_URL_SharedPreferences.getString("Address", "");
        // Picasso is asked to load only when a URL is stored; otherwise the image view keeps
        // whatever the layout gives it.
        if (!imageUrl.equalsIgnoreCase("")) {
            Picasso.with(this).load(imageUrl).into(iv_school_pic);
        }
        // The combined name goes to both the main card and the drawer header. With both values
        // empty the text is a single space.
        sc_name = sc_name + " " + town;
        tv_schoolName.setText(sc_name);
        tv_school_name.setText(sc_name);
        town = "City : " + town;
        tv_School_City.setText(town);
        // The same "Address : ..." text is shown in the main content and in the header's
        // tv_Details.
        sc_address = "Address : " + sc_address;
        tv_School_Address.setText(sc_address);
        tv_Details.setText(sc_address);

        // The try covers the parsing and all listener setup. Any exception, for example from a
        // missing nested object in the record, is printed, and every remaining step is skipped,
        // including the expand toggles and social icon listeners further down.
        try {
            Intent intent = getIntent();
            /*To get the whole JSON object pass as String from the previous Activity Start*/
            String input = intent.getStringExtra("AdmCandidateLoginDetails");
            // When the extra is absent, the candidate views keep their layout text and neither the
            // drawer menu nor the Actions button gets a listener. The expand headers and social
            // icons below are still wired.
            if (input != null) {
                // loginDetails is final so the menu and dialog lambdas can capture it, and every
                // later action then uses this one parsed record.
                final LoginDetails loginDetails = new Gson().fromJson(input, LoginDetails.class);
                if (loginDetails != null) {
                    // The record must hold data with candidate, enquiry and form objects. These
                    // are dereferenced without checks, so if one is missing the outer catch ends
                    // the setup at that point.
                    String s_Name = loginDetails.getData().getCndObj().getName();
                    tv_Name.setText(s_Name);
                    tv_name.setText(s_Name);

                    // Each field below follows one pattern: a null value becomes "", then a fixed
                    // label is put in front. For example, a null class name shows as "Class : ".
                    String className = (loginDetails.getData().getEnqObj().getClassName() == null) ? "" : loginDetails.getData().getEnqObj().getClassName();
                    className = "Class : " + className;
                    tv_Class.setText(className);

                    // Only the status name is checked for null; the status_id object itself must
                    // be present.
                    String status = (loginDetails.getData().getCndObj().getStatus_id().getName() == null) ? "" : loginDetails.getData().getCndObj().getStatus_id().getName();
                    status = "Status : " + status;
                    tv_Status.setText(status);

                    String enquiry_no = (loginDetails.getData().getEnqObj().getEnquiry_no() == null) ? "" : loginDetails.getData().getEnqObj().getEnquiry_no();
                    enquiry_no = "Enquiry No : " + enquiry_no;
                    tv_EnqNo.setText(enquiry_no);

                    // The form object must be present here. mUpdateRegForm, by contrast, checks it
                    // and falls back to a null id.
                    String form_no = (loginDetails.getData().getFormObj().getFormNo() == null) ? "" : loginDetails.getData().getFormObj().getFormNo();
                    form_no = "Form No : " + form_no;
                    tv_FormNo.setText(form_no);

                    String academicYear = (loginDetails.getData().getEnqObj().getAcademicYear() == null) ? "" : loginDetails.getData().getEnqObj().getAcademicYear();
                    academicYear = "Academic Year : " + academicYear;
                    tv_Session.setText(academicYear);

                    // The contact section values all come from the candidate object, not from the
                    // enquiry.
                    String mobile_no = (loginDetails.getData().getCndObj().getMobile_no() == null) ? "" : loginDetails.getData().getCndObj().getMobile_no();
                    mobile_no = "Mobile No. : " + mobile_no;
                    tv_MobileNo.setText(mobile_no);

                    String emailId = (loginDetails.getData().getCndObj().getEmailid() == null) ? "" : loginDetails.getData().getCndObj().getEmailid();
                    emailId = "Email ID : " + emailId;
                    tv_EmailId.setText(emailId);

                    String address = (loginDetails.getData().getCndObj().getAddress() == null) ? "" : loginDetails.getData().getCndObj().getAddress();
                    address = "Address : " + address;
                    tv_Address.setText(address);

                    String father_name = (loginDetails.getData().getCndObj().getFather_name() == null) ? "" : loginDetails.getData().getCndObj().getFather_name();
                    father_name = "Father Name : " + father_name;
                    tv_F_Name.setText(father_name);

                    String father_email = (loginDetails.getData().getCndObj().getFather_email() == null) ? "" : loginDetails.getData().getCndObj().getFather_email();
                    father_email = "Email : " + father_email;
                    tv_F_EmailID.setText(father_email);

                    String father_mobile_no = (loginDetails.getData().getCndObj().getFather_mobile_no() == null) ? "" : loginDetails.getData().getCndObj().getFather_mobile_no();
                    father_mobile_no = "Mobile : " + father_mobile_no;
                    tv_F_Mobile.setText(father_mobile_no);

                    // Qualification and occupation are nested objects, so both the object and its
                    // name are checked. A missing object shows "Educational Qualification : "
                    // instead of throwing.
                    String father_qualification_id = (loginDetails.getData().getCndObj().getFather_qualification_id() != null &&
                            loginDetails.getData().getCndObj().getFather_qualification_id().getName() != null) ? loginDetails.getData().getCndObj().getFather_qualification_id().getName() : "";
                    father_qualification_id = "Educational Qualification : " + father_qualification_id;
                    tv_F_EduQlf.setText(father_qualification_id);

                    String father_aadhaar_no = (loginDetails.getData().getCndObj().getFather_aadhaar_no() == null) ? "" : loginDetails.getData().getCndObj().getFather_aadhaar_no();
                    father_aadhaar_no = "Aadhaar Card No. : " + father_aadhaar_no;
                    tv_F_Aadhaar.setText(father_aadhaar_no);

                    String father_occupation_id = (loginDetails.getData().getCndObj().getFather_occupation_id() != null &&
                            loginDetails.getData().getCndObj().getFather_occupation_id().getName() != null) ? loginDetails.getData().getCndObj().getFather_occupation_id().getName() : "";
                    father_occupation_id = "Occupation : " + father_occupation_id;
                    tv_F_Occupation.setText(father_occupation_id);

                    String father_office_organization = "Name of the Organization : ";
                    tv_F_OrganizationName.setText(father_office_organization);

                    String father_address = (loginDetails.getData().getCndObj().getFather_address() == null) ? "" : loginDetails.getData().getCndObj().getFather_address();
                    father_address = "Address : " + father_address;
                    tv_F_Address.setText(father_address);

                    String father_office_address = (loginDetails.getData().getCndObj().getFather_office_address() == null) ? "" : loginDetails.getData().getCndObj().getFather_office_address();
                    father_office_address = "Office Address : " + father_office_address;
                    tv_F_OfficeAddress.setText(father_office_address);

                    String father_income = (loginDetails.getData().getCndObj().getFather_income() == null) ? "" : loginDetails.getData().getCndObj().getFather_income();
                    father_income = "Monthly Income : " + father_income;
                    tv_F_MonthlyIncome.setText(father_income);

                    String mother_name = (loginDetails.getData().getCndObj().getMother_name() == null) ? "" : loginDetails.getData().getCndObj().getMother_name();
                    mother_name = "Mother Name : " + mother_name;
                    tv_M_Name.setText(mother_name);

                    String mother_email = (loginDetails.getData().getCndObj().getMother_email() == null) ? "" : loginDetails.getData().getCndObj().getMother_email();
                    mother_email = "Email : " + mother_email;
                    tv_M_EmailID.setText(mother_email);

                    String mother_mobile_no = (loginDetails.getData().getCndObj().getMother_mobile_no() == null) ? "" : loginDetails.getData().getCndObj().getMother_mobile_no();
                    mother_mobile_no = "Mobile : " + mother_mobile_no;
                    tv_M_Mobile.setText(mother_mobile_no);

                    String mother_qualification_id = (loginDetails.getData().getCndObj().getMother_qualification_id() != null &&
                            loginDetails.getData().getCndObj().getMother_qualification_id().getName() != null) ? loginDetails.getData().getCndObj().getMother_qualification_id().getName() : "";
                    mother_qualification_id = "Educational Qualification : " + mother_qualification_id;
                    tv_M_EduQlf.setText(mother_qualification_id);

                    String mother_aadhaar_no = (loginDetails.getData().getCndObj().getMother_aadhaar_no() == null) ? "" : loginDetails.getData().getCndObj().getMother_aadhaar_no();
                    mother_aadhaar_no = "Aadhaar Card No. : " + mother_aadhaar_no;
                    tv_M_Aadhaar.setText(mother_aadhaar_no);

                    String mother_occupation_id = (loginDetails.getData().getCndObj().getMother_occupation_id() != null &&
                            loginDetails.getData().getCndObj().getMother_occupation_id().getName() != null) ? loginDetails.getData().getCndObj().getMother_occupation_id().getName() : "";
                    mother_occupation_id = "Occupation : " + mother_occupation_id;
                    tv_M_Occupation.setText(mother_occupation_id);

                    String mother_office_organization = "Name of the Organization : ";
                    tv_M_OrganizationName.setText(mother_office_organization);

                    String mother_address = (loginDetails.getData().getCndObj().getMother_address() == null) ? "" : loginDetails.getData().getCndObj().getMother_address();
                    mother_address = "Address : " + mother_address;
                    tv_M_Address.setText(mother_address);

                    String mother_office_address = (loginDetails.getData().getCndObj().getMother_office_address() == null) ? "" : loginDetails.getData().getCndObj().getMother_office_address();
                    mother_office_address = "Office Address : " + mother_office_address;
                    tv_M_OfficeAddress.setText(mother_office_address);

                    String mother_income = (loginDetails.getData().getCndObj().getMother_income() == null) ? "" : loginDetails.getData().getCndObj().getMother_income();
                    mother_income = "Monthly Income : " + mother_income;
                    tv_M_MonthlyIncome.setText(mother_income);


                    // The guardian values use the grd_ getters, and the guardian mobile comes from
                    // getGrd_contact.
                    String guardian_name = (loginDetails.getData().getCndObj().getGrd_name() == null) ? "" : loginDetails.getData().getCndObj().getGrd_name();
                    guardian_name = "Guardian Name : " + guardian_name;
                    tv_G_Name.setText(guardian_name);

                    String guardian_email = (loginDetails.getData().getCndObj().getGrd_email() == null) ? "" : loginDetails.getData().getCndObj().getGrd_email();
                    guardian_email = "Email : " + guardian_email;
                    tv_G_EmailID.setText(guardian_email);

                    String guardian_mobile_no = (loginDetails.getData().getCndObj().getGrd_contact() == null) ? "" : loginDetails.getData().getCndObj().getGrd_contact();
                    guardian_mobile_no = "Mobile : " + guardian_mobile_no;
                    tv_G_Mobile.setText(guardian_mobile_no);

                    String guardian_qualification = (loginDetails.getData().getCndObj().getGrd_qualification_id() != null &&
                            loginDetails.getData().getCndObj().getGrd_qualification_id().getName() != null) ? loginDetails.getData().getCndObj().getGrd_qualification_id().getName() : "";
                    guardian_qualification = "Educational Qualification : " + guardian_qualification;
                    tv_G_EduQlf.setText(guardian_qualification);

                    String guardian_aadhaar_no = "Aadhaar : ";
                    tv_G_Aadhaar.setText(guardian_aadhaar_no);

                    String guardian_occupation_id = (loginDetails.getData().getCndObj().getGrd_occupation_id() != null &&
                            loginDetails.getData().getCndObj().getGrd_occupation_id().getName() != null) ? loginDetails.getData().getCndObj().getGrd_occupation_id().getName() : "";
                    guardian_occupation_id = "Occupation : " + guardian_occupation_id;
                    tv_G_Occupation.setText(guardian_occupation_id);

                    String guardian_organization_name = "Name of the Organization : ";
                    tv_G_OrganizationName.setText(guardian_organization_name);

                    String guardian_address = (loginDetails.getData().getCndObj().getGrd_address() == null) ? "" : loginDetails.getData().getCndObj().getGrd_address();
                    guardian_address = "Address : " + guardian_address;
                    tv_G_Address.setText(guardian_address);

                    String guardian_office_address = (loginDetails.getData().getCndObj().getGrd_office_address() == null) ? "" : loginDetails.getData().getCndObj().getGrd_office_address();
                    guardian_office_address = "Office Address : " + guardian_office_address;
                    tv_G_OfficeAddress.setText(guardian_office_address);

                    String guardian_income = (loginDetails.getData().getCndObj().getGrd_income() == null) ? "" : loginDetails.getData().getCndObj().getGrd_income();
                    guardian_income = "Monthly Income : " + guardian_income;
                    tv_G_MonthlyIncome.setText(guardian_income);

                    /*Navigation Drawer Onclick Start*/
                    navigationView.setNavigationItemSelectedListener(
                            (menuItem) -> {
                                // Each matched branch closes the drawer before it starts its
                                // action, so the drawer is shut when the user comes back.
                                // Returning true, also for ids not matched here, tells
                                // NavigationView to show the item as selected.
                                int id = menuItem.getItemId();

                                if (id == R.id.nav_updateReg) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                    mUpdateRegForm(loginDetails);
                                } else if (id == R.id.nav_doc) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                    mUpdateRegDoc(loginDetails);
                                } else if (id == R.id.nav_logout) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                    mLogoutUser();
                                }

                                return true;
                            });
                    /*Navigation Drawer Onclick End*/

                    /*Action Button Click For Layout Dialog Start*/
                    btn_Actions.setOnClickListener((v) -> {
                        // A new Dialog is built on every tap, so the button visibility always
                        // follows the record's flags. Because setCancelable(false) is set, back
                        // presses and outside taps do not close it; only tv_close or an action
                        // button does.
                        try {
                            Dialog dialog = new Dialog(AdmCandidateDashboardActivity.this);
                            dialog.setContentView(R.layout.layout_for_actions);
                            // A transparent window background lets the dialog layout's own
                            // background shape show instead of the default frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);

                            TextView tv_close = dialog.findViewById(R.id.tv_close);
                            tv_close.setOnClickListener((v1) -> dialog.dismiss());

                            // Each action button dismisses the dialog before acting, so it is not
                            // left open behind the browser, the documents screen or the logout
                            // prompt.
                            Button btn_updateReg = dialog.findViewById(R.id.btn_updateReg);
                            btn_updateReg.setOnClickListener((v1) -> {
                                dialog.dismiss();
                                mUpdateRegForm(loginDetails);
                            });

                            Button btn_updateDoc = dialog.findViewById(R.id.btn_updateDoc);
                            btn_updateDoc.setOnClickListener((v1) -> {
                                dialog.dismiss();
                                mUpdateRegDoc(loginDetails);
                            });

                            Button btn_updateExam = dialog.findViewById(R.id.btn_updateExam);
                            btn_updateExam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            Button btn_makeRegPayment = dialog.findViewById(R.id.btn_makeRegPayment);
                            btn_makeRegPayment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            Button btn_makeAdmPayment = dialog.findViewById(R.id.btn_makeAdmPayment);
                            btn_makeAdmPayment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            Button btn_Logout = dialog.findViewById(R.id.btn_Logout);
                            // The dialog is closed first, and then mLogoutUser shows its own
                            // confirmation.
                            btn_Logout.setOnClickListener((v1) -> {
                                dialog.dismiss();
                                mLogoutUser();
                            });

                            // The five isView...OnMob flags from the record decide which action
                            // buttons appear. GONE rather than INVISIBLE lets the remaining
                            // buttons close up. The close text and the logout button are always
                            // shown.
                            if (loginDetails.getData().isViewRegOnMob()) {
                                btn_updateReg.setVisibility(View.VISIBLE);
                            } else {
                                btn_updateReg.setVisibility(View.GONE);
                            }

                            if (loginDetails.getData().isViewDocOnMob()) {
                                btn_updateDoc.setVisibility(View.VISIBLE);
                            } else {
                                btn_updateDoc.setVisibility(View.GONE);
                            }

                            if (loginDetails.getData().isViewExamOnMob()) {
                                btn_updateExam.setVisibility(View.VISIBLE);
                            } else {
                                btn_updateExam.setVisibility(View.GONE);
                            }

                            if (loginDetails.getData().isViewRegPaymentOnMob()) {
                                btn_makeRegPayment.setVisibility(View.VISIBLE);
                            } else {
                                btn_makeRegPayment.setVisibility(View.GONE);
                            }

                            if (loginDetails.getData().isViewAdmPaymentOnMob()) {
                                btn_makeAdmPayment.setVisibility(View.VISIBLE);
                            } else {
                                btn_makeAdmPayment.setVisibility(View.GONE);
                            }

                            // The dialog is shown only after every visibility is set, so hidden
                            // buttons never flash on screen.
                            dialog.show();
                        } catch (Exception e) {
                            // If building the dialog fails, for example because a view id is not
                            // found in layout_for_actions, the error is printed and no dialog
                            // appears.
                            e.printStackTrace();
                        }
                    });
                    /*Action Button Click For Layout Dialog End*/
                }
            }
            /*To get the whole JSON object pass as String from the previous Activity End*/

            /*To enable the Expand Layout*/
            ll_ContactInfo.setOnClickListener((v) -> {
                // Each tap flips the section between expanded and collapsed. The four listeners
                // are identical apart from the header and section pair they use.
                if (mExpandableLayoutContact.isExpanded()) {
                    mExpandableLayoutContact.collapse();
                } else {
                    mExpandableLayoutContact.expand();
                }
            });

            ll_FatherInfo.setOnClickListener((v) -> {
                if (mExpandableLayoutFatherInfo.isExpanded()) {
                    mExpandableLayoutFatherInfo.collapse();
                } else {
                    mExpandableLayoutFatherInfo.expand();
                }
            });

            ll_MotherInfo.setOnClickListener((v) -> {
                if (mExpandableLayoutMotherInfo.isExpanded()) {
                    mExpandableLayoutMotherInfo.collapse();
                } else {
                    mExpandableLayoutMotherInfo.expand();
                }
            });

            ll_GuardianInfo.setOnClickListener((v) -> {
                if (mExpandableLayoutGuardianInfo.isExpanded()) {
                    mExpandableLayoutGuardianInfo.collapse();
                } else {
                    mExpandableLayoutGuardianInfo.expand();
                }
            });

            // Each icon passes a fixed key, and mOpenSocialMediaLinks maps that key to a page URL.
            iv_Youtube.setOnClickListener(v -> mOpenSocialMediaLinks("Youtube"));

            iv_Facebook.setOnClickListener(v -> mOpenSocialMediaLinks("Facebook"));

            iv_Instagram.setOnClickListener(v -> mOpenSocialMediaLinks("Instagram"));

            iv_LinkedIn.setOnClickListener(v -> mOpenSocialMediaLinks("LinkedIn"));

            iv_Twitter.setOnClickListener(v -> mOpenSocialMediaLinks("Twitter"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is matched ignoring case, and a key with no match opens nothing. A null key throws
     * inside the try and is only printed.
     */
    private void mOpenSocialMediaLinks(String socialMedia) {
        try {
            if (socialMedia.equalsIgnoreCase("Youtube")) {
                mOpenUrls("https://www.youtube.com/@exampleschool");
            } else if (socialMedia.equalsIgnoreCase("Facebook")) {
                mOpenUrls("https://www.facebook.com/groups/000000000000000/");
            } else if (socialMedia.equalsIgnoreCase("Instagram")) {
                mOpenUrls("https://www.instagram.com/exampleschool/");
            } else if (socialMedia.equalsIgnoreCase("LinkedIn")) {
                mOpenUrls("https://in.linkedin.com/in/exampleschool");
            } else if (socialMedia.equalsIgnoreCase("Twitter")) {
                mOpenUrls("https://twitter.com/ExampleSchool");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The link goes to whatever app handles ACTION_VIEW. If none is installed, startActivity
     * throws ActivityNotFoundException, which is caught and printed, so the tap has no visible
     * effect.
     */
    private void mOpenUrls(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getData() must be non-null. The candidate id falls back to null when the record has no
     * candidate object. An Integer argument selects putExtra's Serializable overload, so the
     * receiving activity finds a boxed value, or null.
     */
    private void mUpdateRegDoc(LoginDetails loginDetails) {
        try {
            Integer CndId = (loginDetails.getData().getCndObj() == null) ? null : loginDetails.getData().getCndObj().getCndId();
            Intent intent = new Intent(AdmCandidateDashboardActivity.this, AdmRegDocumentsActivity.class);
            intent.putExtra("CndId", CndId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The form opens only when the record has data and a non-empty regFormUrl; otherwise a short
     * toast shows the invalid URL message. Each of the three ids falls back to null on its own
     * when its object is missing.
     */
    private void mUpdateRegForm(LoginDetails loginDetails) {
        try {
            if (loginDetails.getData() != null &&
                    loginDetails.getData().getRegFormUrl() != null &&
                    !loginDetails.getData().getRegFormUrl().equalsIgnoreCase("")) {
                Integer CndId = (loginDetails.getData().getCndObj() == null) ? null : loginDetails.getData().getCndObj().getCndId();
                Integer formSaleId = (loginDetails.getData().getFormObj() == null) ? null : loginDetails.getData().getFormObj().getFormSaleId();
                Integer regId = (loginDetails.getData().getRegObj() == null) ? null : loginDetails.getData().getRegObj().getRegId();
                // The three ids are appended as query parameters, so the stored URL must already
                // contain a "?" or its own parameters. A missing object becomes the text "null",
                // for example "...&cndId=12&formSaleId=null&registrationId=7".
                String redirectURL = loginDetails.getData().getRegFormUrl() + "&cndId=" + CndId + "&formSaleId=" + formSaleId + "&registrationId=" + regId;
                // Uri.parse does not check the text. A URL that no app can open fails only at
                // startActivity, and the catch below just prints that error.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectURL)));
            } else {
                Toast.makeText(this, getResources().getString(R.string.invailid_Url_Reg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*To Logout User Function Start*/
    private void mLogoutUser() {
        // Logout has two steps: a warning dialog asks for confirmation, and "No" only dismisses
        // it. "Yes" swaps it for a progress dialog that cannot be cancelled, which stays up until
        // the network result comes back.
        new SweetAlertDialog(AdmCandidateDashboardActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setContentText("Are you sure, you want to logout?")
                .setConfirmText("Yes")
                .setConfirmClickListener((sweetAlertDialog) -> {
                    sweetAlertDialog.dismissWithAnimation();
                    SweetAlertDialog pDialog = new SweetAlertDialog(AdmCandidateDashboardActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
                    pDialog.setCancelable(false);
                    pDialog.show();

                    // The saved username and password and the device ANDROID_ID are the logout
                    // arguments. Missing preferences are sent as "".
                    SharedPreferences sharedPreferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
                    String UName = sharedPreferences.getString("Username", "");
                    String Pwd = sharedPreferences.getString("Password", "");
                    String DeviceId = Settings.Secure.getString(AdmCandidateDashboardActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Without a connection no request is made. The progress dialog closes, a toast
                    // and the AndroidUtils error dialog appear, and the stored login is kept.
                    if (AndroidUtils.isInternetConnected(AdmCandidateDashboardActivity.this)) {
                        try {
                            // enqueue runs the call in the background. Retrofit on Android
                            // delivers onResponse and onFailure on the main thread, so the toasts
                            // and navigation inside them are allowed.
                            ApiInterface apiService = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                            apiService.mUserLogout(UName, Pwd, DeviceId).enqueue(new Callback<JsonObject>() {
								@Override
								public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
									try {
                                        // Success needs a body whose "status" is 1. If "status" is
                                        // absent, Gson's get returns null and getAsInt throws, and
                                        // the catch below treats that like any failure.
                                        if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                            // The success steps run only while the progress dialog
                                            // is still showing. If it was already dismissed, the
                                            // login is not cleared and the screen stays.
                                            if (pDialog.isShowing()) {
                                                pDialog.dismissWithAnimation();
                                                Log.e("Logout", "Logout success !!");
                                                Toast.makeText(AdmCandidateDashboardActivity.this, "Logout success !!", Toast.LENGTH_SHORT).show();
                                                // Only the "LoginDetails" file is cleared, which
                                                // removes the saved username and password; the
                                                // "LoginDetails_BaseUrl" values read in onCreate
                                                // stay. finish() removes this screen so that Back
                                                // from LoginActivity does not return here.
                                                SharedPreferences.Editor sharedPreferences = getSharedPreferences("LoginDetails", MODE_PRIVATE).edit();
                                                sharedPreferences.clear();
                                                sharedPreferences.apply();
                                                Intent intent = new Intent(AdmCandidateDashboardActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            // A missing body or a status other than 1 closes the
                                            // progress dialog and shows the generic error, and the
                                            // saved login is kept.
                                            pDialog.dismissWithAnimation();
                                            Toast.makeText(AdmCandidateDashboardActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // Any error while reading the response, such as a missing
                                        // "status" field, ends the same way as a rejected logout.
                                        e.printStackTrace();
                                        if (pDialog.isShowing()) {
                                            pDialog.dismissWithAnimation();
                                        }
                                        Toast.makeText(AdmCandidateDashboardActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                                    }
								}

								@Override
								public void onFailure(Call<JsonObject> call, Throwable t) {
									// onFailure covers network errors and responses that cannot be
									// converted. The user sees the same generic message, and the
									// stored login stays in place.
									if (pDialog.isShowing()) {
                                        pDialog.dismissWithAnimation();
                                    }
                                    Toast.makeText(AdmCandidateDashboardActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
								}
							});
                        } catch (Exception e) {
                            // This catch covers errors while creating the service or queuing the
                            // call, which happen before any callback can run.
                            Log.e("Logout", "Error in logout !!");
                            e.printStackTrace();
                        }

                    } else {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        Toast.makeText(AdmCandidateDashboardActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                        AndroidUtils.errorDialogShow(AdmCandidateDashboardActivity.this);
                    }
                })
                .setCancelText("No")
                .setCancelClickListener((sweetAlertDialog) -> sweetAlertDialog.dismissWithAnimation())
                .show();
    }
    /*To Logout User Function End*/

    /*To Find the Views By ID Function Start*/
    private void findViewByIDs() {
        // Binds each field to its view in the activity layout. A wrong id leaves that field null,
        // and it first fails where onCreate uses it.
        tv_Name = findViewById(R.id.tv_Name);
        tv_Class = findViewById(R.id.tv_Class);
        tv_Status = findViewById(R.id.tv_Status);
        tv_EnqNo = findViewById(R.id.tv_EnqNo);
        tv_FormNo = findViewById(R.id.tv_FormNo);
        tv_Session = findViewById(R.id.tv_Session);
        iv_Profile = findViewById(R.id.iv_Profile);

        ll_ContactInfo = findViewById(R.id.ll_ContactInfo);
        mExpandableLayoutContact = findViewById(R.id.mExpandableLayoutContact);
        tv_MobileNo = findViewById(R.id.tv_MobileNo);
        tv_EmailId = findViewById(R.id.tv_EmailId);
        tv_Address = findViewById(R.id.tv_Address);

        ll_FatherInfo = findViewById(R.id.ll_FatherInfo);
        mExpandableLayoutFatherInfo = findViewById(R.id.mExpandableLayoutFatherInfo);
        tv_F_Name = findViewById(R.id.tv_F_Name);
        tv_F_EmailID = findViewById(R.id.tv_F_EmailID);
        tv_F_Mobile = findViewById(R.id.tv_F_Mobile);
        tv_F_EduQlf = findViewById(R.id.tv_F_EduQlf);
        tv_F_Aadhaar = findViewById(R.id.tv_F_Aadhaar);
        tv_F_Occupation = findViewById(R.id.tv_F_Occupation);
        tv_F_OrganizationName = findViewById(R.id.tv_F_OrganizationName);
        tv_F_Address = findViewById(R.id.tv_F_Address);
        tv_F_OfficeAddress = findViewById(R.id.tv_F_OfficeAddress);
        tv_F_MonthlyIncome = findViewById(R.id.tv_F_MonthlyIncome);

        ll_MotherInfo = findViewById(R.id.ll_MotherInfo);
        mExpandableLayoutMotherInfo = findViewById(R.id.mExpandableLayoutMotherInfo);
        tv_M_Name = findViewById(R.id.tv_M_Name);
        tv_M_EmailID = findViewById(R.id.tv_M_EmailID);
        tv_M_Mobile = findViewById(R.id.tv_M_Mobile);
        tv_M_EduQlf = findViewById(R.id.tv_M_EduQlf);
        tv_M_Aadhaar = findViewById(R.id.tv_M_Aadhaar);
        tv_M_Occupation = findViewById(R.id.tv_M_Occupation);
        tv_M_OrganizationName = findViewById(R.id.tv_M_OrganizationName);
        tv_M_Address = findViewById(R.id.tv_M_Address);
        tv_M_OfficeAddress = findViewById(R.id.tv_M_OfficeAddress);
        tv_M_MonthlyIncome = findViewById(R.id.tv_M_MonthlyIncome);

        ll_GuardianInfo = findViewById(R.id.ll_GuardianInfo);
        mExpandableLayoutGuardianInfo = findViewById(R.id.mExpandableLayoutGuardianInfo);
        tv_G_Name = findViewById(R.id.tv_G_Name);
        tv_G_EmailID = findViewById(R.id.tv_G_EmailID);
        tv_G_Mobile = findViewById(R.id.tv_G_Mobile);
        tv_G_EduQlf = findViewById(R.id.tv_G_EduQlf);
        tv_G_Aadhaar = findViewById(R.id.tv_G_Aadhaar);
        tv_G_Occupation = findViewById(R.id.tv_G_Occupation);
        tv_G_OrganizationName = findViewById(R.id.tv_G_OrganizationName);
        tv_G_Address = findViewById(R.id.tv_G_Address);
        tv_G_OfficeAddress = findViewById(R.id.tv_G_OfficeAddress);
        tv_G_MonthlyIncome = findViewById(R.id.tv_G_MonthlyIncome);

        btn_Actions = findViewById(R.id.btn_Actions);

        tv_schoolName = findViewById(R.id.tv_schoolName);
        tv_School_City = findViewById(R.id.tv_School_City);
        tv_School_Address = findViewById(R.id.tv_School_Address);
        iv_school_pic = findViewById(R.id.iv_school_pic);

        // These views live in the first header of the navigation view, not in the activity
        // content, so they are looked up on that header view. getHeaderView(0) needs the layout to
        // declare a header.
        navigationView = findViewById(R.id.nav_view);
        View view = navigationView.getHeaderView(0);
        tv_name = view.findViewById(R.id.tv_name);
        tv_school_name = view.findViewById(R.id.tv_school_name);
        tv_Details = view.findViewById(R.id.tv_Details);
        iv_Youtube = view.findViewById(R.id.iv_Youtube);
        iv_Facebook = view.findViewById(R.id.iv_Facebook);
        iv_Instagram = view.findViewById(R.id.iv_Instagram);
        iv_LinkedIn = view.findViewById(R.id.iv_LinkedIn);
        iv_Twitter = view.findViewById(R.id.iv_Twitter);

    }
    /*To Find the Views By ID Function End*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home icon click and opens or closes the drawer. Any other item
        // falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
}
