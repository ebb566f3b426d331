/*
 * Shows the signed-in user's profile and lets them open related settings screens, mark attendance
 * and replace the profile photo. onCreate binds the views, then creates the session and network
 * objects, then requests the profile and sets card visibility by user type. setVisibility and
 * getProfile read sessionManager, so initVariable must run before them. Every request goes through
 * networkCaller with one of three integer tags, and each answer returns to Success, which routes
 * it by tag to a parser that updates the views or shows the server's message. A photo upload
 * starts in onClick, comes back through onActivityResult and ends in a fresh profile request.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Models.ProfileModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {
    TextView user_name, user_mobile,user_address;
    CardView btn_logout,btn_edit,btn_subscription_plan,btn_state, btn_company,btn_segments,btn_regions,btn_settings,
            btn_sizediff,btn_attendance,btn_share,btn_attendance_report,btn_enterAccessCode,btn_service_area, btn_contact;
    /**
     * Filled only when the attendance card is tapped; they hold the date and time of the latest
     * tap.
     */
    int year,month,day;
    String date,time;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    ImageView img_profilePhoto;
    LinearLayout city_layout, email_layout,region_layout;
    AppCompatImageView img_back;
    TextView activity_name;
    /**
     * Replaced by each successful profile response and read only by setNonEmptyProfileList.
     */
    ArrayList<ProfileModel>profileModels = new ArrayList<>();
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    TextView txt_gender,txt_profile_type,txt_name,txt_regions;
    /**
     * Tags passed with each request and matched in Success to pick the parser; they must stay
     * distinct, or one kind of response would be read by another kind's parser.
     */
    private final int UploadImage=1001;
    private final int GetProfileConstant =1002;
    private final int AttendanceConstant =1003;
    RelativeLayout edit_photo1;
    TextView edit;
    /**
     * Path of the last picked image, set in onActivityResult.
     */
    private String image_file_path;

    AppCompatTextView txt_attendance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
        initVariable();
        getProfile();
        setVisibility();
    }

    /**
     * Compares the user type id from the session with six type constants, ignoring case, and hides
     * or shows cards for the one that matches. The checks are separate ifs rather than a chain, so
     * if no constant matches nothing changes and every card keeps its layout visibility. Cards a
     * branch does not name also keep their layout setting; btn_logout, btn_share and
     * btn_subscription_plan are never touched here.
     */
    private void setVisibility() {
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.VISIBLE);
            btn_company.setVisibility(View.GONE);
            btn_regions.setVisibility(View.VISIBLE);
            btn_attendance.setVisibility(View.GONE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.GONE);
            btn_settings.setVisibility(View.VISIBLE);
            btn_service_area.setVisibility(View.GONE);
            btn_contact.setVisibility(View.GONE);
        }

        // Wholesellers see segments and regions like manufacturers, but the settings card stays
        // hidden for them.
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.VISIBLE);
            btn_regions.setVisibility(View.VISIBLE);
            btn_company.setVisibility(View.GONE);
            btn_attendance.setVisibility(View.GONE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.GONE);
            btn_settings.setVisibility(View.GONE);
            btn_service_area.setVisibility(View.GONE);
            btn_contact.setVisibility(View.GONE);
        }

        // Among the first three branches, only the retailer branch also hides btn_sizediff.
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RETAILER)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.GONE);
            btn_regions.setVisibility(View.GONE);
            btn_company.setVisibility(View.GONE);
            btn_sizediff.setVisibility(View.GONE);
            btn_attendance.setVisibility(View.GONE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.GONE);
            btn_settings.setVisibility(View.GONE);
            btn_service_area.setVisibility(View.GONE);
            btn_contact.setVisibility(View.GONE);
        }
        // Unlike the other branches, the transporter branch leaves btn_service_area and
        // btn_contact as the layout sets them.
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.TRANSPORTER)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.GONE);
            btn_regions.setVisibility(View.GONE);
            btn_company.setVisibility(View.GONE);
            btn_attendance.setVisibility(View.GONE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.GONE);
            btn_settings.setVisibility(View.GONE);
            btn_sizediff.setVisibility(View.GONE);
        }
        // The ASO and RSM branches are the same: editing and the email and city rows are hidden,
        // while the region row and both attendance cards are shown. Only the ASO type gets its
        // region text filled in setNonEmptyProfileList; for RSM the row shows the empty text set
        // there.
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.ASO)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.GONE);
            btn_company.setVisibility(View.GONE);
            btn_regions.setVisibility(View.GONE);
            btn_sizediff.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            email_layout.setVisibility(View.GONE);
            city_layout.setVisibility(View.GONE);
            region_layout.setVisibility(View.VISIBLE);
            btn_attendance.setVisibility(View.VISIBLE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.VISIBLE);
            btn_settings.setVisibility(View.GONE);
            btn_service_area.setVisibility(View.GONE);
            btn_contact.setVisibility(View.GONE);
        }
        if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RSM)) {
            btn_state.setVisibility(View.GONE);
            btn_segments.setVisibility(View.GONE);
            btn_company.setVisibility(View.GONE);
            btn_regions.setVisibility(View.GONE);
            btn_sizediff.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            email_layout.setVisibility(View.GONE);
            city_layout.setVisibility(View.GONE);
            region_layout.setVisibility(View.VISIBLE);
            btn_attendance.setVisibility(View.VISIBLE);
            btn_enterAccessCode.setVisibility(View.GONE);
            btn_attendance_report.setVisibility(View.VISIBLE);
            btn_settings.setVisibility(View.GONE);
            btn_service_area.setVisibility(View.GONE);
            btn_contact.setVisibility(View.GONE);
        }
    }

    /**
     * onResume also runs right after onCreate, and again whenever the screen returns to the front,
     * for example after EditProfileActivity closes, so the shown data is requested again each
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getProfile();
    }

    /**
     * Binds every view and registers this activity as the click listener for all cards, the edit
     * text, the photo frame and the photo itself, so onClick dispatches on view id. The back arrow
     * gets its own listener, and txt_attendance is bound with none.
     */
    private void initView() {
        user_name = findViewById(R.id.user_name);
        user_mobile = findViewById(R.id.user_mobile);
        // The address field is the view with id txt_city; setNonEmptyProfileList fills it with the
        // city id.
        user_address = findViewById(R.id.txt_city);
        txt_profile_type = findViewById(R.id.txt_profile_type);
        txt_name = findViewById(R.id.txt_name);
        txt_gender = findViewById(R.id.txt_gender);
        txt_regions = findViewById(R.id.txt_regions);
        btn_state=findViewById(R.id.btn_state);
        btn_state.setOnClickListener(this);
        btn_logout=findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        btn_edit=findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        btn_company=findViewById(R.id.btn_company);
        btn_company.setOnClickListener(this);
        btn_segments=findViewById(R.id.btn_segments);
        btn_segments.setOnClickListener(this);
        btn_regions=findViewById(R.id.btn_regions);
        btn_regions.setOnClickListener(this);
        btn_settings=findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(this);
        btn_sizediff=findViewById(R.id.btn_sizediff);
        btn_sizediff.setOnClickListener(this);
        btn_attendance=findViewById(R.id.btn_attendance);
        btn_attendance.setOnClickListener(this);
        btn_enterAccessCode=findViewById(R.id.btn_enterAccessCode);
        btn_enterAccessCode.setOnClickListener(this);
        btn_attendance_report=findViewById(R.id.btn_attendance_report);
        btn_attendance_report.setOnClickListener(this);
        btn_share=findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        btn_service_area=findViewById(R.id.btn_service_area);
        btn_service_area.setOnClickListener(this);
        btn_contact=findViewById(R.id.btn_contact);
        btn_contact.setOnClickListener(this);
        txt_attendance=findViewById(R.id.txt_attendance);
        btn_subscription_plan=findViewById(R.id.btn_subscription_plan);
        btn_subscription_plan.setOnClickListener(this);
        edit=findViewById(R.id.txt_editcust);
        edit.setOnClickListener(this);
        edit_photo1=findViewById(R.id.edit_photo1);
        edit_photo1.setOnClickListener(this);
        email_layout = findViewById(R.id.email_layout);
        city_layout = findViewById(R.id.city_layout);
        region_layout = findViewById(R.id.region_layout);
        img_profilePhoto=findViewById(R.id.img_employee);
        img_profilePhoto.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText(R.string.menu_profile);

    }

    /**
     * The caller receives this activity both as its context and as the ResponseCarrier, so its
     * results come back through Success and Error. The Retrofit interface is built from
     * StringClient, and each parser reads the raw ResponseBody text itself.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Sends a JSON body holding only the session's userid, tagged GetProfileConstant so the answer
     * reaches ExtractProfileData.
     */
    private void getProfile() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.getProfile(RetroFetcher, GetProfileConstant, request);
    }

    /**
     * A tag not in the switch is ignored without a message.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case UploadImage:
                ExtractUploadProfileImageData(response);
                break;
            case GetProfileConstant:
                ExtractProfileData(response);
                break;
            case AttendanceConstant:
                ExtractAttendanceData(response);
                break;
        }
    }

    /**
     * Left empty: a failed request shows nothing, and the views keep whatever they held before.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Reads the body as a JSON object; when status equals "success" in any case, it takes
     * data.url, stores it in the session's user data and requests the profile again, so the new
     * photo reaches the views through setNonEmptyProfileList. Any exception, such as a missing
     * body or url, is printed and swallowed, and then no toast appears.
     */
    private void ExtractUploadProfileImageData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // The "data" field is taken as text and parsed again, so it has to hold a JSON
                // object.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                // Gson serializes the String as a JSON string literal, so the stored value keeps
                // its quotes; for example a.jpg is stored as "a.jpg" with the quote characters
                // included.
                String json = gson.toJson(object.getString("url"));
                sessionManager.getUserData().setProfile_pic(json);
                getProfile();
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, reads data.profile, a JSON array held as text, and Gson turns it into the list
     * of ProfileModel that replaces profileModels before the views are refreshed. Otherwise the
     * server's message is shown. Only JSON and I/O exceptions are caught here.
     */
    private void ExtractProfileData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // A missing status reads as an empty string from optString, so it takes the else
            // branch and shows whatever message came back, possibly empty.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // ProfileModel objects rather than plain maps.
                profileModels = gson.fromJson(object.optString("profile"), new TypeToken<ArrayList<ProfileModel>>() {
                }.getType());
                setNonEmptyProfileList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever the status, the server's message is shown; on success the data field must first
     * parse as a JSON object, otherwise the JSONException is printed and no toast appears.
     */
    private void ExtractAttendanceData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // parsed only to validate the "data" payload
                new JSONObject(jsonObject.optString("data"));
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry writes to the same views, so after the loop the last entry's values are shown;
     * with an empty list the views keep their previous content.
     */
    private void setNonEmptyProfileList() {
        for(int i =0;i<profileModels.size();i++) {
            user_name.setText(profileModels.get(i).getFirmname());
            user_mobile.setText(profileModels.get(i).getContact_no());
            user_address.setText(profileModels.get(i).getCityid());
            txt_profile_type.setText(profileModels.get(i).getUtype_title());
            txt_name.setText(profileModels.get(i).getNameowner());
            // The view named txt_gender receives the email.
            txt_gender.setText(profileModels.get(i).getEmail());
            // Reset for each entry, so the region text comes from the last entry only.
            String region = "";

            if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.ASO)) {
                // The children are joined one per line, for example "S1 D1 C1\nS2 D2 C2". With
                // no children the text stays empty.
                for(int n =0;n<profileModels.get(i).getChild().size();n++) {
                    if(region.isEmpty()) {
                        region = profileModels.get(i).getChild().get(n).getState() + " " + profileModels.get(i).getChild().get(n).getDistrict() + " " + profileModels.get(i).getChild().get(n).getCity();
                    }
                    else {
                        region = region + "\n" +profileModels.get(i).getChild().get(n).getState() + " " + profileModels.get(i).getChild().get(n).getDistrict() + " " + profileModels.get(i).getChild().get(n).getCity();
                    }
                }
            }

            // For any type other than ASO this clears the region text.
            txt_regions.setText(region);
            // Glide loads the photo value into the image view, tied to this activity's lifecycle.
            Glide.with(this).load(profileModels.get(i).getPhoto()).into(img_profilePhoto);
        }

    }



    /**
     * Most cards follow one pattern: a subscribed user goes to the card's own screen, anyone else
     * goes to SubscriptionPlanActivity. Logout, edit, share, the subscription card and both photo
     * views skip that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_state:
                // The subscription state is read again at each tap, so a change made on the plan
                // screen applies on the next tap without reopening this one.
                if(sessionManager.isSubscribed()) {
                    startActivity(new Intent(ProfileActivity.this, SelectCityActivity.class));
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_logout:
                // Logout runs first and the Firebase token is written to the session afterwards;
                // the activity itself is not finished here.
                sessionManager.logoutUser();
                sessionManager.setFcmToken(FirebaseInstanceId.getInstance().getToken());
                break;
            case R.id.btn_edit:
            // The edit card and the edit text share one branch.
            case R.id.txt_editcust:
                startActivity(new Intent(ProfileActivity.this,EditProfileActivity.class));
                break;
            case R.id.btn_company:
                if(sessionManager.isSubscribed()) {
                    Intent i=new Intent(ProfileActivity.this,SelectSubscriptionActivity.class);
                    i.putExtra("type", "1");
                    i.putExtra("grouptype", "2");
                    startActivity(i);
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_segments:
                if(sessionManager.isSubscribed()) {
                    startActivity(new Intent(ProfileActivity.this, SelectSegmentActivity.class));
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_regions:
                if(sessionManager.isSubscribed()) {
                    Intent i=new Intent(ProfileActivity.this, ConfigureRegionActivity.class);
                    i.putExtra("edit", "0");
                    startActivity(i);
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_settings:
                if(sessionManager.isSubscribed()) {
                    startActivity(new Intent(ProfileActivity.this, SettingsActivity.class));
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_sizediff:
                if(sessionManager.isSubscribed()) {
                    startActivity(new Intent(ProfileActivity.this, ConfigureSizeDiffActivity.class));
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_attendance:
                // The request is sent at once, with no confirmation; the server's message arrives
                // through ExtractAttendanceData.
                if(sessionManager.isSubscribed()) {
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    // The date is built at each tap, so an attendance request sends the date of that
                    // tap. Calendar.MONTH counts from zero, hence the +1. There is no zero padding, so
                    // 5 March 2024 becomes "5-3-2024".
                    date = day + "-" + (month + 1) + "-" + year;
                    // The pattern uses a 12-hour clock with a marker in the device's default locale. Like
                    // the date, the time is that of the tap.
                    simpleDateFormat = new SimpleDateFormat("hh:mm a");
                    time = simpleDateFormat.format(calendar.getTime());
                    // Upper-casing turns a lower-case marker into upper case, so a time prints
                    // like "09:05 PM".
                    time = time.toUpperCase();
                    JsonObject request = new JsonObject();
                    request.addProperty("userid", sessionManager.getUserData().getUserid());
                    request.addProperty("date", date);
                    request.addProperty("time", time);
                    networkCaller.attendance(RetroFetcher, AttendanceConstant, request);
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_attendance_report:
                if(sessionManager.isSubscribed()) {
                    Intent i = new Intent(ProfileActivity.this,AttendanceReportActivity.class);
                    i.putExtra("user_id", "0");
                    i.putExtra("user_name", "0");
                    startActivity(i);

                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_enterAccessCode:
                if(sessionManager.isSubscribed()) {
                    startActivity(new Intent(ProfileActivity.this,AccessCodeEnterActivity.class));
                }
                else {
                    Intent i = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_share:
                // Builds a plain-text send intent and shows the system chooser, so the user picks
                // the sharing app each time.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String    shareBody = "You can download buildpros app from https://play.google.com/store/apps/details?id=com.teltetix.buildprosnew";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BuildPros");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            // This card opens the plan screen whether or not the user is subscribed.
            case R.id.btn_subscription_plan:
                Intent i = new Intent(this, SubscriptionPlanActivity.class);
                startActivity(i);
                break;
            case R.id.btn_service_area:
                if(sessionManager.isSubscribed()) {
                    Intent b = new Intent(this, ConfigureServiceAreaActivity.class);
                    startActivity(b);
                }
                else {
                    Intent b = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(b);
                }
                break;
            case R.id.btn_contact:
                if(sessionManager.isSubscribed()) {
                    Intent a = new Intent(this, ConfigureContactActivity.class);
                    startActivity(a);
                }
                else {
                    Intent a = new Intent(this, SubscriptionPlanActivity.class);
                    startActivity(a);
                }
                break;
            case R.id.edit_photo1:
                // The edit frame and the photo open the same picker; its result comes back through
                // onActivityResult.
                ImagePicker.Companion.with(this)
                        .compress(1024)         //Final image size will be less than 1 MB(Optional)
                        .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                        .start();
                break;
            case R.id.img_employee:
                ImagePicker.Companion.with(this)
                        .compress(1024)         //Final image size will be less than 1 MB(Optional)
                        .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                        .start();
                break;
        }
    }

    /**
     * Any RESULT_OK result is taken as a picked image, whatever the requestCode, and its file path
     * is uploaded at once. A picker error shows the picker's message as a toast; other results,
     * such as a cancel, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            image_file_path= ImagePicker.Companion.getFilePath(data);
            File file = new File(image_file_path);
            UploadImageApi(file);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a multipart request: the session's userid as a text part and the image as a file part
     * named "profilepic". The UploadImage tag routes the answer to ExtractUploadProfileImageData,
     * which then requests the profile again.
     */
    private void UploadImageApi(File file) {
        Map<String, RequestBody> request = new HashMap<>();
        request.put("userid", ConstantVariables.createPartFromString(sessionManager.getUserData().getUserid()));
        networkCaller.updateProfileApiCall(RetroFetcher, UploadImage, request, ConstantVariables.prepareFilePart("profilepic", file));
    }

}
