package com.teltetix.buildprosnew.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Models.ExpenseModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * this is the class which extends {@link AppCompatActivity} which shows an expense photo in full screen
 */
public class ExpFullScreenImageActivity extends AppCompatActivity implements ResponseCarrier {

    //Widgets for the fullscreen image
    ImageView imgExp;

    //Variable for the constant
    public static final int GetFullScreenImageConstant = 1001;
    ProgressDialog progressBar;

    //Variable for the network call setting
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;

    //Varible for configuration of application
    DatabaseHelper db;
    SessionManager session;
    String id = "";

    ArrayList<ExpenseModel> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The id comes from the launching intent and is sent as-is. A missing extra makes it null.
        id = getIntent().getStringExtra("id");
        initWidgets();
        initVariable();
        getFullScreenImage();
    }

    //initialization of the widgets
    private void initWidgets() {
        imgExp = findViewById(R.id.imgExp);
    }

    //initialization of the variable
    private void initVariable() {
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager<>(this);
        db = new DatabaseHelper(this);
    }

    //Accessing the full screen photo and access networkCaller .
    private void getFullScreenImage() {

        progressBar = new ProgressDialog(ExpFullScreenImageActivity.this);
        // The dialog can be cancelled by the user.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        networkCaller.getFullScreenPhoto(RetroFetcher, GetFullScreenImageConstant, request);
    }

    //Loading the first returned photo into the image view if the method is success.
    public void ExtractPhotoData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                // Only the first entry of "photos" is shown. An empty or missing array shows none.
                models = new Gson().fromJson(data.optString("photos"), new TypeToken<ArrayList<ExpenseModel>>() {
                }.getType());
                if (models == null || models.isEmpty()) {
                    progressBar.dismiss();
                    return;
                }
                // The stored photo value is a path appended to a fixed host to form the full URL.
                String url = "http://images.example/" + models.get(0).getPhoto();
                // Glide is given the application context, so the load is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .into(imgExp);
                progressBar.dismiss();
            } else {
                progressBar.dismiss();
                Toast.makeText(ExpFullScreenImageActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //Determining the request code of request if the method is success or not
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        // Only GetFullScreenImageConstant is handled, and any other identifier is ignored.
        switch (Identifier) {
            case GetFullScreenImageConstant:
                ExtractPhotoData(response);
                break;
        }

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
