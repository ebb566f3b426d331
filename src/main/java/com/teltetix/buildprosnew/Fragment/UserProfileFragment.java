/*
 * Shows one brand's profile: its name, intro text, an image slider, its segment list, a subscribe
 * button and a rates card. When the view is created, the fragment takes the ids from the host
 * activity and sends two requests, one for the profile and one for the subscription status. The
 * network caller reports each reply to Success with the identifier it was given, and Success hands
 * the reply to the matching Extract method. The status reply fills the shared fields fav,
 * fav_approved and profile. The subscribe-button and rates-card handlers read those fields, and
 * their subscribe and unsubscribe requests come back through Success to restyle the button.
 */
package com.teltetix.buildprosnew.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.ProfileSegmentListAdapter;
import com.teltetix.buildprosnew.Adapter.SliderAdapterExample;
import com.teltetix.buildprosnew.Models.FavouriteprofileModel;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.Models.SliderItem;
import com.teltetix.buildprosnew.Models.ViewProfileModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserProfileFragment extends Fragment implements ResponseCarrier, View.OnClickListener, ProfileSegmentListAdapter.ListItemClick {

    /**
     * Request identifiers handed to the network caller and returned to Success, which switches on
     * them to choose a parser. They, together with FavConstant and UnFavConstant, must all differ,
     * or two kinds of reply would share one parser.
     */
    private final int ViewProfileConstant = 1052;
    private final int GetFavProfileConstant = 1053;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    Context context;
    View view;
    boolean open = false;
    LinearLayout lay_introlist, lay_introproduct;
    /**
     * The checkbox is never shown to the user as a choice. It is a toggle flag: checked means the
     * intro panel is collapsed, which initView sets as the starting state.
     */
    CheckBox checkboxIntro;
    AppCompatImageView img_dropIntro;
    TextView txt_name, companyIntro;
    private ArrayList<SliderItem> mSliderItems = new ArrayList<>();
    ProgressDialog progressBar;
    String userid, brandid;
    CardView card_fav, card_rates;
    RecyclerView recycler_labList;
    ProfileSegmentListAdapter segmentListAdapter;
    LinearLayoutManager layoutManager;
    ArrayList<ViewProfileModel> profileModels = new ArrayList<>();
    ArrayList<FavouriteprofileModel> favouriteprofileModels = new ArrayList<>();
    ArrayList<SegmentListModel> segmentListModels = new ArrayList<>();
    SliderAdapterExample adapter;
    /**
     * type and value pick the branch in setNonEmptyDataToList and are passed to the segment
     * adapter; in this class they stay at their empty defaults.
     */
    String type = "", value = "", time, date;
    Calendar calendar;
    int year, month, day;
    SimpleDateFormat simpleDateFormat;
    String visitorid = "", segid = "", segname = "";
    /**
     * Identifiers for the subscribe and unsubscribe requests, routed in Success to ExtractFavData
     * and ExtractUnFavData.
     */
    final int FavConstant = 2020;
    final int UnFavConstant = 2021;
    /**
     * Subscription flag, set from the status reply and again after each subscribe or unsubscribe
     * reply.
     */
    Boolean fav;
    AppCompatButton togglefav;
    ImageView img_favstar;
    ArrayList<String> accessCode = new ArrayList<>();
    /**
     * Approval state of the subscription: "1" means pending and "2" means approved, as the note in
     * ExtractFavData records.
     */
    String fav_approved = "";
    /**
     * Profile type taken from the status reply. With "1", rates open and subscription is
     * immediate. With "2", rates need an approved subscription. Until the reply arrives it is
     * empty, so neither the button nor the rates card reacts.
     */
    String profile = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);

        return rootView;
    }

    /**
     * Setup order matters. initView must run first so that the views exist for sliderView and the
     * click handlers. initVariable must run before the two requests, because they use
     * networkCaller, RetroFetcher and sessionManager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = getActivity();
        initView();
        initVariable();

        // Builds the slider with the still-empty item list so the widget has an adapter right
        // away; ExtractProfileData builds it again once the slider items arrive.
        sliderView();

        brandid = getArguments().getString("brandid");
        Log.e(brandid, "Brand_Iduserid");
        // The cast assumes the host is a UserProfileactivity. Its brandid replaces the value read
        // from the arguments just above, which is only logged.
        UserProfileactivity userProfileactivity = (UserProfileactivity) getActivity();
        userid = userProfileactivity.getUserid();
        segname = userProfileactivity.getSegname();
        segid = userProfileactivity.getSegid();
        brandid = userProfileactivity.getBrandid();
        viewProfile();
        getFavProfile();


        // This listener replaces the fragment's own listener set in initView, so button clicks are
        // handled here and never reach the onClick switch. Examples: with profile "1", a
        // subscribed user is unsubscribed and anyone else is subscribed with approved "2". With
        // profile "2" and fav false, the user sees a message and a request goes out with approved
        // "1", meaning pending. With fav true, a pending state only shows a dialog, while an
        // approved state unsubscribes.
        togglefav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConstantVariables.haveNetworkConnection(context)) {

                    if (profile.equalsIgnoreCase("1")) {
                        if (fav) {
                            UnFavSave_Function(0, "", userid);
                        } else {
                            FavSave_Function(0, "", userid,"2");
                        }
                    }else if (profile.equalsIgnoreCase("2")){
                        if (fav) {
                            if (fav_approved.equalsIgnoreCase("1")) {
                                ConstantVariables.openMsgDialog(context, "Your request for subscription is under process");
                            }else if (fav_approved.equalsIgnoreCase("2")) {
                                UnFavSave_Function(0, "", userid);
                            }
                        }else {
                            ConstantVariables.openMsgDialog(context, "Your request for subscribing to rates of " + txt_name.getText().toString()+" has been successfully sent. You will be notified once the request is sanctioned. Have"+
                                    " a great day ahead.");
                            FavSave_Function(0, "", userid,"1");

                        }

                    }

                } else {
                    ConstantVariables.openDialog(context);
                }

            }
        });


    }

    /**
     * Looks up the views once and sets the starting state: the intro panel hidden, the flag
     * checked and the arrow pointing down. The onClick toggle relies on these three staying in
     * step.
     */
    private void initView() {
        txt_name = view.findViewById(R.id.txt_name);
        companyIntro = view.findViewById(R.id.companyIntro);
        recycler_labList = view.findViewById(R.id.recycler_segmentlist);
        lay_introlist = view.findViewById(R.id.lay_introlist);
        lay_introproduct = view.findViewById(R.id.lay_introproduct);
        checkboxIntro = view.findViewById(R.id.checkboxIntro);
        img_dropIntro = view.findViewById(R.id.img_dropIntro);

        lay_introproduct.setVisibility(View.GONE);
        checkboxIntro.setChecked(true);
        img_dropIntro.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);


        lay_introlist.setOnClickListener(this);

        card_fav = view.findViewById(R.id.card_fav);
        card_fav.setOnClickListener(this);
        card_rates = view.findViewById(R.id.card_rates);
        card_rates.setOnClickListener(this);
        togglefav = view.findViewById(R.id.togglefav);
        togglefav.setOnClickListener(this);


    }

    /**
     * Creates the session, the network caller with this fragment as its callback, and the Retrofit
     * service used for every request.
     */
    private void initVariable() {
        sessionManager = new SessionManager(getContext());
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The profile request sends brandid under the key "userid", so the profile shown belongs to
     * the brand, not the visitor.
     */
    private void viewProfile() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", brandid);


        networkCaller.viewProfile(RetroFetcher, ViewProfileConstant, jsonObject);

    }

    /**
     * Opens a spinner that ExtractGetFavouriteProfile dismisses only after it has parsed the
     * reply. The back button can also cancel it. The request names the segment, the logged-in
     * visitor and the profile owner's userid.
     */
    private void getFavProfile() {

        progressBar = new ProgressDialog(context);

        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segment", segid);
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());
        jsonObject.addProperty("userid", userid);

        networkCaller.getfavProfile(RetroFetcher, GetFavProfileConstant, jsonObject);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_introlist:
                // Flips the intro panel. A checked flag means it was collapsed, so the panel is
                // shown, the arrow points up and the flag is cleared; the other branch reverses
                // all three.
                if (checkboxIntro.isChecked()) {
                    lay_introproduct.setVisibility(View.VISIBLE);
                    open = true;
                    img_dropIntro.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
                    checkboxIntro.setChecked(false);

                } else {
                    lay_introproduct.setVisibility(View.GONE);
                    open = false;
                    img_dropIntro.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
                    checkboxIntro.setChecked(true);

                }
                break;

            // Both branches that open the rates screen send the same extras: the brand name shown
            // in txt_name, brandid as "userid", the accessCode list and todaysMarket "0". For
            // profile "2", rates open only when fav is true and fav_approved is "2". Otherwise the
            // user sees a prompt to subscribe or a pending notice.
            case R.id.card_rates:


                    if (profile.equalsIgnoreCase("1")){
                        Intent intent = new Intent(context, SegmentsActivity.class);
                        intent.putExtra("type", "profile_rate");
                        intent.putExtra("Manu_Name", txt_name.getText().toString());
                        intent.putExtra("userid", brandid);
                        intent.putExtra("accessCode", accessCode);
                        intent.putExtra("todaysMarket", "0");
                        context.startActivity(intent);
                    }else if (profile.equalsIgnoreCase("2")){
                        if (!fav){
                            ConstantVariables.openMsgDialog(context, "Kindly subscribe to view rates");
                        }else {
                            if (fav_approved.equalsIgnoreCase("1")){
                                ConstantVariables.openMsgDialog(context, "Your request for subscription is under process");
                            }else if (fav_approved.equalsIgnoreCase("2")){
                                Intent intent = new Intent(context, SegmentsActivity.class);
                                intent.putExtra("type", "profile_rate");
                                intent.putExtra("Manu_Name", txt_name.getText().toString());
                                intent.putExtra("userid", brandid);
                                intent.putExtra("accessCode", accessCode);
                                intent.putExtra("todaysMarket", "0");
                                context.startActivity(intent);

                            }


                        }


                    }
                break;
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        // Identifiers not listed here are ignored.
        switch (Identifier) {
            case ViewProfileConstant:
                ExtractProfileData(response);
                break;

            case GetFavProfileConstant:
                ExtractGetFavouriteProfile(response);
                break;
            case FavConstant:
                ExtractFavData(response);
                break;
            case UnFavConstant:
                ExtractUnFavData(response);
                break;

        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * A new adapter is created on every call, filled with the current mSliderItems and set on the
     * slider, which then moves back and forth every 4 seconds.
     */
    void sliderView() {
        SliderView sliderView = view.findViewById(R.id.imageSlider);

        adapter = new SliderAdapterExample(getActivity());
        adapter.renewItems(mSliderItems);
        sliderView.setSliderAdapter(adapter);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
    }

    /**
     * The "data" field holds a JSON object that is parsed again. Its "slider", "branddata" and
     * "segmentdata" entries are each read as a string and turned into a list by Gson. Each list
     * then drives its own view: the slider, the name and intro, and the segment list. Any other
     * status shows the server message as a toast.
     */
    private void ExtractProfileData(Response<ResponseBody> response) {
        try {

            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                JSONObject data = new JSONObject(jsonObject.optString("data"));
                Log.e("ExtractListData: ", jsonObject.optString("data"));

                mSliderItems = new Gson().fromJson(data.optString("slider"), new TypeToken<ArrayList<SliderItem>>() {
                }.getType());
                sliderView();

                profileModels = new Gson().fromJson(data.optString("branddata"), new TypeToken<ArrayList<ViewProfileModel>>() {
                }.getType());
                setNonEmptyProfileList();

                segmentListModels = new Gson().fromJson(data.optString("segmentdata"), new TypeToken<ArrayList<SegmentListModel>>() {
                }.getType());
                setNonEmptyDataToList();

            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }

    }


    private void ExtractGetFavouriteProfile(Response<ResponseBody> response) {
        try {

            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // The layout matches the profile reply: the "segments" array inside "data" becomes
                // the list of status entries.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                Log.e("ExtractListData: ", jsonObject.optString("data"));

                favouriteprofileModels = new Gson().fromJson(data.optString("segments"), new TypeToken<ArrayList<FavouriteprofileModel>>() {
                }.getType());


                // Each entry overwrites fav, fav_approved and profile, so the last entry in the
                // list decides the final state and the button look. Boolean.parseBoolean yields
                // true only for "true" in any case, so any other value means not subscribed.
                // Example: favourite "true" with approved "1" keeps the plain "Subscribe" look,
                // the same as no subscription. Only approved "2" turns it into "Subscribed".
                for (int i=0;i<favouriteprofileModels.size();i++){
                    String togglefavv= favouriteprofileModels.get(i).getFavourite();
                    fav=Boolean.parseBoolean(togglefavv);


                    fav_approved = favouriteprofileModels.get(i).getFav_approved();
                    profile = favouriteprofileModels.get(i).getProfiletype();


                    if (fav) {
                        if (fav_approved.equalsIgnoreCase("2")) {
                            togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_material_design));
                            togglefav.setTextColor(context.getResources().getColor(R.color.white));
                            togglefav.setText("Subscribed");
                        } else {
                            togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
                            togglefav.setTextColor(context.getResources().getColor(R.color.black));
                            togglefav.setText("Subscribe");
                        }

                    }else {
                        togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
                        togglefav.setTextColor(context.getResources().getColor(R.color.black));
                        togglefav.setText("Subscribe");
                    }

                }

            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Dismissed only on the success and message paths; if parsing throws, control skips to
            // the catch and the spinner stays open until the user cancels it.
            progressBar.dismiss();

        } catch (JSONException | IOException e) {
            e.printStackTrace();


        }

    }

    /**
     * A successful subscribe sets fav to true whatever the approval. The button changes to
     * "Subscribed" only when the reply's "approved" is "2". A pending reply leaves the "Subscribe"
     * look in place, and later clicks then show the pending dialog.
     */
    private void ExtractFavData(Response<ResponseBody> response) {
        try {


            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                JSONObject in = new JSONObject(jsonObject.optString("data"));
                String result = in.optString("position");
                fav = true;
                fav_approved = in.optString("approved");
                Integer result_id = Integer.valueOf(Integer.parseInt(result));

                //APPROVED    1=PENDING  2= APPROVED

                if (fav_approved.equalsIgnoreCase("2")) {
                    togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_material_design));
                    togglefav.setTextColor(context.getResources().getColor(R.color.white));
                    togglefav.setText("Subscribed");
                }


            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A successful unsubscribe clears fav but leaves fav_approved unchanged. The next click
     * therefore takes the not-subscribed branch, because it checks fav before the approval state.
     */
    private void ExtractUnFavData(Response<ResponseBody> response) {

        try {


            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {


                JSONObject in = new JSONObject(jsonObject.optString("data"));
                String result = in.optString("position");
                Integer result_id = Integer.valueOf(Integer.parseInt(result));


                // After a successful unsubscribe the button returns to its unsubscribed look.
                fav = false;
                togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
                togglefav.setTextColor(context.getResources().getColor(R.color.black));
                togglefav.setText("Subscribe");


            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries the click time. Calendar.MONTH counts from zero, so month index 2 is
     * sent as 3 in the day-month-year string. The time uses a 12-hour clock with an upper-cased
     * marker, such as "09:05 PM". The visitor is the logged-in user taken from the session.
     */
    public void FavSave_Function(int pos, String segid, String userid,String approved) {


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        time = simpleDateFormat.format(calendar.getTime());
        time = time.toUpperCase();
        date = day + "-" + (month + 1) + "-" + year;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", segid);
        jsonObject.addProperty("userid", userid);
        jsonObject.addProperty("position", pos);
        jsonObject.addProperty("approved",approved);
        jsonObject.addProperty("date", date);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.FavSave(RetroFetcher, FavConstant, jsonObject);
    }

    /**
     * Sends the same identifying keys as FavSave_Function, minus approval, date and time; the
     * reply goes to ExtractUnFavData through UnFavConstant.
     */
    public void UnFavSave_Function(int pos, String segid, String userid) {

        Log.v("main_user_id", String.valueOf(pos));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", segid);
        jsonObject.addProperty("userid", userid);
        jsonObject.addProperty("position", pos);
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.UnFavSave(RetroFetcher, UnFavConstant, jsonObject);


    }


    /**
     * Each entry overwrites the name and intro, so the last brand entry is the one shown; an empty
     * list leaves both views as they were.
     */
    private void setNonEmptyProfileList() {

        for (int i = 0; i < profileModels.size(); i++) {
            txt_name.setText(profileModels.get(i).getBrandname());
            companyIntro.setText(profileModels.get(i).getBrandintro());


        }
    }

    /**
     * In subscription mode every segment's check is set first: value "0" marks all as "1", and any
     * other value marks all as "0". Both branches then attach a new vertical adapter built from
     * the same list and the session's segments and products.
     */
    private void setNonEmptyDataToList() {

        if (type.equals("subscription")) {
            if (value.equals("0")) {
                for (int i = 0; i < segmentListModels.size(); i++) {
                    segmentListModels.get(i).setCheck("1");
                }
            } else {
                for (int i = 0; i < segmentListModels.size(); i++) {
                    segmentListModels.get(i).setCheck("0");
                }
            }

            layoutManager = new LinearLayoutManager(context);
            recycler_labList.setLayoutManager(layoutManager);
            recycler_labList.setHasFixedSize(true);
            segmentListAdapter = new ProfileSegmentListAdapter(context, segmentListModels, UserProfileFragment.this, type
                    , sessionManager.getUserData().getSegments(), sessionManager.getUserData().getProducts());
            recycler_labList.setAdapter(segmentListAdapter);

        }else {

            layoutManager = new LinearLayoutManager(context);
            recycler_labList.setLayoutManager(layoutManager);
            recycler_labList.setHasFixedSize(true);
            segmentListAdapter = new ProfileSegmentListAdapter(context, segmentListModels, UserProfileFragment.this, type
                    , sessionManager.getUserData().getSegments(), sessionManager.getUserData().getProducts());
            recycler_labList.setAdapter(segmentListAdapter);

        }

    }


    @Override
    public void ClientListItemClick(int position, String Type) {

    }

    /**
     * Keeps at most one segment selected. The item whose id matches the tapped model has its check
     * flipped, and every other item is set to "0". Example: A is "1" and B is "0". Tapping B gives
     * A "0" and B "1", and tapping B again leaves both at "0". The adapter is then told that the
     * whole list changed.
     */
    @Override
    public void ClientListItemClick(int position, SegmentListModel segmentListModel, boolean isSelect) {

        for (int i = 0; i < segmentListModels.size(); i++) {
            if (segmentListModels.get(i).getId().equals(segmentListModel.getId())) {

                if (segmentListModels.get(i).getCheck().equals("1")) {

                    segmentListModels.get(i).setCheck("0");
                } else {
                    segmentListModels.get(i).setCheck("1");


                }

            } else {
                segmentListModels.get(i).setCheck("0");
            }
        }
        segmentListAdapter.notifyDataSetChanged();

    }


}
