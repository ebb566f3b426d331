/*
 * Shows the signed-in user's profile and lets the user log out, open the edit screen, or pick and
 * upload a new profile photo. The session's user id drives two requests made through
 * RegiatrationNetworkCaller: a profile fetch and a multipart photo upload. Each request is tagged
 * with a constant that comes back in Success to choose the parser. onViewCreated must run initView
 * and initVariable before getProfile, because the request reads sessionManager and the parsers
 * write into the views. Photo picks go out through ImagePicker and return in onActivityResult,
 * which previews the file with Glide and then uploads it.
 */
package com.teltetix.buildprosnew.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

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
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.EditProfileActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AccountFragment extends Fragment implements ResponseCarrier, View.OnClickListener {
    View view;
    Button btn_logout;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatTextView user_name,user_mobile,user_address;
    Button btn_edit;
    TextView txt_profile_type,txt_name,txt_gender;
    /**
     * Replaced wholesale by each successful profile parse rather than appended to.
     */
    ArrayList<ProfileModel> profileModels = new ArrayList<>();
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();

    /**
     * These are request identifiers handed to the network caller and echoed back to Success. The
     * two values must stay distinct, or both responses would be routed to the same parser.
     */
    private final int UploadImage = 1001;
    private final int GetProfileConstant = 1002;

    AppCompatTextView edit;
    AppCompatImageView img_profilePhoto;
    RelativeLayout edit_photo1;
    /**
     * Path of the most recently picked image, set in onActivityResult.
     */
    private String image_file_path;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_account, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because initView looks up every child view from it.
        this.view = view;
        // initView and initVariable must run before getProfile: the request needs sessionManager
        // and networkCaller, and the response handlers write into the views bound here.
        initView();
        initVariable();
        getProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onViewCreated, so the profile is requested
        // twice on first display. On later resumes, such as returning from EditProfileActivity,
        // this call refreshes the shown data.
        getProfile();
    }

    private void initView() {
        user_name = view.findViewById(R.id.user_name);
        user_mobile = view.findViewById(R.id.user_mobile);
        // Bound to txt_city, but setNonEmptyProfileList fills it with the profile's city id rather
        // than a city name.
        user_address = view.findViewById(R.id.txt_city);
        txt_profile_type = view.findViewById(R.id.txt_profile_type);
        txt_name = view.findViewById(R.id.txt_name);
        txt_gender = view.findViewById(R.id.txt_gender);
        btn_logout = view.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        edit = view.findViewById(R.id.txt_editcust);
        edit.setOnClickListener(this);
        edit_photo1 = view.findViewById(R.id.edit_photo1);
        edit_photo1.setOnClickListener(this);
        // Tapping the photo itself or edit_photo1 opens the same picker.
        img_profilePhoto = view.findViewById(R.id.img_employee);
        img_profilePhoto.setOnClickListener(this);
    }

    private void initVariable() {
        sessionManager = new SessionManager(getContext());
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        // One Retrofit interface from StringClient serves both the profile fetch and the photo
        // upload.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    private void getProfile() {
        JsonObject request = new JsonObject();
        // The profile request body carries only this user id from the session.
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.getProfile(RetroFetcher, GetProfileConstant, request);
    }


    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Any identifier not listed here is ignored.
        switch (Identifier) {
            case GetProfileConstant:
                ExtractProfileData(Response);
                break;
            case UploadImage:
                ExtractUploadProfileImageData(Response);
                break;

        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {


    }

    private void ExtractUploadProfileImageData(Response<ResponseBody> response) {
        try {
            // An OkHttp body can be read only once, so the whole response is parsed here as JSON
            // with status, message and data fields. Any failure, including a null body, lands in
            // the catch below and is only printed.
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // optString returns the nested data value as text, whether it arrived as an object
                // or as a string, so it can be reparsed as an object.
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                final Gson gson = new Gson();
                // Gson serializes a String as a quoted JSON literal, so "a.jpg" becomes
                // "\"a.jpg\"", and that quoted text is what setProfile_pic receives.
                final String json = gson.toJson(dataObject.getString("url"));
                sessionManager.getUserData().setProfile_pic(json);
                // The server's message is shown on success and on failure alike.
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void ExtractProfileData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                // The TypeToken keeps the generic element type, so Gson builds ProfileModel
                // objects instead of generic maps.
                Type listType = new TypeToken<ArrayList<ProfileModel>>() {
                }.getType();
                // The profile value must be a JSON array of profile objects.
                profileModels = new Gson().fromJson(dataObject.optString("profile"), listType);
                setNonEmptyProfileList();
            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyProfileList() {
        // Every entry overwrites the same views, so with two profiles the screen ends up showing
        // the second one's values. An empty list leaves the views unchanged.
        for (int i = 0; i < profileModels.size(); i++) {
            user_name.setText(profileModels.get(i).getFirmname());
            user_mobile.setText(profileModels.get(i).getContact_no());
            user_address.setText(profileModels.get(i).getCityid());
            txt_profile_type.setText(profileModels.get(i).getUtype_title());
            txt_name.setText(profileModels.get(i).getNameowner());
            txt_gender.setText(profileModels.get(i).getGender());
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(profileModels.get(i).getPhoto()).into(img_profilePhoto);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // The FCM token is fetched and stored into the session after logoutUser has run,
                // not before.
                sessionManager.logoutUser();
                sessionManager.setFcmToken(FirebaseInstanceId.getInstance().getToken());
                break;
            case R.id.btn_edit:
            // Both the edit button and the txt_editcust text open EditProfileActivity, and
            // onResume reloads the profile when that screen closes.
            case R.id.txt_editcust:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.edit_photo1:
                // ImagePicker compresses the result to at most about 1024 KB and caps it at
                // 1080×1080 pixels. The chosen file comes back in onActivityResult.
                ImagePicker.Companion.with(this)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
                break;
            case R.id.img_employee:
                // Uses the same picker settings as edit_photo1.
                ImagePicker.Companion.with(this)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result delivered to this fragment is treated
        // as an ImagePicker result carrying a file path.
        if (resultCode == Activity.RESULT_OK) {
            image_file_path = ImagePicker.Companion.getFilePath(data);
            File file = new File(image_file_path);
            // The preview loads from the local file before the upload runs, so the new photo shows
            // even if the upload later fails.
            Glide.with(getActivity()).load(image_file_path).into(img_profilePhoto);
            UploadImageApi(file);

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(getActivity(), ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        }

    }

    private void UploadImageApi(File file) {
        Map<String, RequestBody> Request = new HashMap<>();
        // The upload is a multipart request: userid goes as a text part and the image goes under
        // the profilepic part name.
        RequestBody userId = ConstantVariables.createPartFromString(sessionManager.getUserData().getUserid());
        Request.put("userid", userId);
        networkCaller.updateProfileApiCall(RetroFetcher, UploadImage, Request, ConstantVariables.prepareFilePart("profilepic", file));
    }
}
