/*
 * Runs the estimate/quotation entry screen. On start it asks the server for the next quotation
 * number and the user's parties, and it lets the user pick or add a party, set a date and add
 * items. On save it posts the estimate, with one row per item, and also writes a summary row to
 * the local database. Items are added on another screen and reloaded from the local database by
 * the number in txt_count, so that number ties the item screen, the local rows and the server
 * request together. Server replies reach Success, which routes each one by its request constant to
 * a parser that updates the views. A separate path builds a PDF with iText in the app's external
 * files directory and opens it in a viewer through a FileProvider URI.
 */
package com.teltetix.buildprosnew.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.icu.text.RuleBasedNumberFormat;
import com.teltetix.buildprosnew.Adapter.Bill_EstimationItemAdapter;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Models.Bill_EstimationItemModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Gets server results as a ResponseCarrier, through Success and Error with the request constant as
 * identifier, and gets item-row clicks from the adapter through ItemClick.
 */
public class Bill_EstimationActivity extends AppCompatActivity implements ResponseCarrier, Bill_EstimationItemAdapter.ItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    Bill_EstimationItemAdapter adapter;
    ProgressDialog progressBar;
    int Visit=0;
    String userLat = "";
    String userLon = "";
    String BillByAddress = "";
    String BillByGst = "";
    String BillByName = "";
    String BillByNumber = "";
    String Craddress="";
    String Cnaddress="";

    Context context;
    DatePickerDialog datePickerDialog;

    /**
     * Items of the current quotation as last loaded from the local database. getEstimationItem
     * replaces this list, and addEstimation and addToDatabase sum over it, so saving before any
     * items are loaded sends an empty item array and zero sums.
     */
    ArrayList<Bill_EstimationItemModel> bill_estimationItemModels = new ArrayList<>();

    /**
     * Parallel lists filled by ExtractPartynameData: one index gives a party's name, id and
     * contact number, and index 0 is a prompt entry whose id and contact are "0". The three must
     * be cleared and filled together, or the lookup in the dropdown click handler pairs a name
     * with the wrong id.
     */
    private ArrayList<String> party_name = new ArrayList<>();
    private ArrayList<String> party_name_id = new ArrayList<>();
    private ArrayList<String> party_contactno = new ArrayList<>();

    private DatabaseHelper db;
    /**
     * Stays "0" unless a suggestion is picked from the party dropdown or a party is added, so a
     * typed party name, or one edited after that, is sent on to the PDF screen with id "0".
     * partyName is the name that partyId and contactno belong to.
     */
    String partyId = "0";
    String contactno = "0";
    String partyName = "";
    /**
     * Request identifiers passed to the network caller and handed back to Success, which picks the
     * parser for each reply by them, so the three values must stay distinct.
     */
    private final int GetAddEstimationConstant = 1002;
    private final int GetPartynameConstant = 1003;
    private final int GetEstimationCountconstant = 1005;

    AppCompatImageView img_back;
    TextView txt_datepick, txt_count, activity_name;
    AppCompatButton btn_newprod;
    EditText edt_party, edt_desc;
    TextView edt_totamt;
    LinearLayout lay_adddesc, lay_additem, lay_billeditem;
    CardView card_disc, card_desc, card_partyadd;
    TextView txt_save, txt_savenew;

    AppCompatButton btn_prod, btn_pdf;
    RecyclerView rcv_billeditem;
    AutoCompleteTextView auto_partyname;
    LinearLayoutManager layoutManager;
    int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill__estimation);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        initView();
        initVariable();
        // Uses sessionManager and networkCaller, so it has to run after initVariable. The reply
        // arrives later and fills txt_count with the next quotation number.
        getEstimationno();
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so a
        // single-digit day or month shows as one digit, in the same day-month-year shape the date
        // picker writes.
        txt_datepick.setText(day + "-" + (month + 1) + "-" + year);

        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        btn_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Bill_EstimationActivity.this, Bill_add_new_party.class);
                // Request code 102 is handled in onActivityResult, which copies the returned
                // party into the party field, partyId and contactno.
                startActivityForResult(intent, 102);
            }
        });

        lay_additem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Bill_EstimationActivity.this, Bill_AddItemEstimation.class);
                // The item screen gets the current quotation number so its items are stored under
                // it. Request 101 makes onActivityResult reload them from the local database by
                // the same number, so txt_count has to keep its value between adding items and
                // saving.
                intent.putExtra("quotno", txt_count.getText().toString());
                startActivityForResult(intent, 101);
            }
        });

        edt_totamt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The description card shows only while the total has text. The setText calls in
                // getEstimationItem and clearData also fire this watcher.
                if (TextUtils.isEmpty(edt_totamt.getText().toString())) {
                    card_desc.setVisibility(View.GONE);
                } else {
                    card_desc.setVisibility(View.VISIBLE);
                }
            }
        });

        lay_adddesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the description field and hides the link that opened it. Nothing on this
                // screen brings the link back.
                edt_desc.setVisibility(View.VISIBLE);
                lay_adddesc.setVisibility(View.GONE);
            }
        });

        edt_party.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The add-party card shows only while edt_party has text. onActivityResult also
                // hides it after a party comes back from request 102.
                if (TextUtils.isEmpty(edt_party.getText().toString())) {
                    card_partyadd.setVisibility(View.GONE);
                } else {
                    card_partyadd.setVisibility(View.VISIBLE);
                }
            }
        });

        card_partyadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code 102 as btn_prod, so both routes end in the same
                // branch of onActivityResult.
                Intent intent = new Intent(Bill_EstimationActivity.this, Bill_add_new_party.class);
                startActivityForResult(intent, 102);
            }
        });

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save and save-and-new run the same validation and save path. Neither clears the
                // form here; clearing happens only once the server reports success.
                ValidateData();
            }
        });

        txt_savenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateData();
            }
        });

        auto_partyname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the picked text in party_name. indexOf returns the first match, so parties
                // that share a name all resolve to the earliest one's id and contact. Storing
                // partyName lets ValidateData tell whether the text was edited after the pick.
                int index = party_name.indexOf(auto_partyname.getText().toString());
                partyId = party_name_id.get(index);
                contactno = party_contactno.get(index);
                partyName = auto_partyname.getText().toString();
            }
        });
        // Fills the suggestions asynchronously. Until the reply arrives the party field has no
        // suggestion adapter.
        getPartyName();

    }

    /**
     * Binds the views of activity_bill__estimation. onCreate calls it before attaching any
     * listener, because every listener there uses these fields.
     */
    private void initView() {
        img_back = findViewById(R.id.img_back);
        txt_datepick = findViewById(R.id.txt_datepick);
        txt_count = findViewById(R.id.txt_count);
        btn_newprod = findViewById(R.id.btn_newprod);
        lay_adddesc = findViewById(R.id.lay_adddesc);
        card_disc = findViewById(R.id.card_disc);
        card_desc = findViewById(R.id.card_desc);
        card_partyadd = findViewById(R.id.card_partyadd);
        edt_party = findViewById(R.id.edt_party);
        edt_totamt = findViewById(R.id.edt_totamt);
        edt_desc = findViewById(R.id.edt_desc);
        txt_save = findViewById(R.id.txt_save);
        txt_savenew = findViewById(R.id.txt_savenew);
        auto_partyname = findViewById(R.id.auto_partyname);
        lay_additem = findViewById(R.id.lay_additem);
        lay_billeditem = findViewById(R.id.lay_billeditem);
        rcv_billeditem = findViewById(R.id.rcv_billeditem);
        activity_name = findViewById(R.id.activity_name);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Estimate/Quotation");

        btn_prod = findViewById(R.id.btn_prod);
        btn_pdf = findViewById(R.id.btn_pdf);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        // Any other item goes to the superclass.
        int menuItem = item.getItemId();
        switch (menuItem)
        {
            case android.R.id.home :
                onBackPressed();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    private void initVariable() {
        // Creates the session, network caller, Retrofit service and database helper that every
        // fetch and save uses. The caller gets this activity both as context and as the
        // ResponseCarrier that receives replies.
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);
    }

    /**
     * Opens the picker at today's date each time, not at the date already shown. The chosen date
     * is written back as day-month-year, with the zero-based month shifted by one.
     */
    public void datepicker() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(
                this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txt_datepick.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Blocks the save until both the party name and the total have text, and shows an error on the
     * first empty field only. When both are filled, the server request is sent and the local write
     * follows at once without waiting for the reply, so the local row is stored even if the server
     * later reports failure.
     */
    private void ValidateData() {
        if (TextUtils.isEmpty(auto_partyname.getText().toString())) {
            auto_partyname.setError("Add Party Name");
        } else if (TextUtils.isEmpty(edt_totamt.getText().toString())) {
            edt_totamt.setError("Enter total amount ");
        } else {
            // A name that was typed, or edited after a pick or add, no longer matches partyName,
            // so the stored id and contact are reset to "0" and the PDF screen later gets id "0"
            // for it.
            if (!auto_partyname.getText().toString().equals(partyName)) {
                partyId = "0";
                contactno = "0";
            }
            addEstimation();
            addToDatabase();
        }
    }

    /**
     * Resets the party text, the item list view, the total and the description. txt_count,
     * partyId, contactno and bill_estimationItemModels keep their values. Emptying the total hides
     * the description card through its watcher.
     */
    private void clearData() {
        auto_partyname.setText("");
        rcv_billeditem.setAdapter(null);
        edt_totamt.setText("");
        edt_desc.setText("");
    }

    /**
     * Builds a PDF named Quotation plus a yyyyMMdd_HHmmss timestamp and opens it in a viewer. The
     * argument "lr" selects an A5 page turned to landscape and the layout of getLeadDetailsPdf;
     * any other value selects A4 landscape and getBillDetailsPdf.
     */
    private void getPrint(String lr) throws DocumentException {
        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String FILE = "Quotation" + mFileName + ".pdf";
        Document document;
        if (lr.equals("lr")) {
            document = new Document(PageSize.A5.rotate());
        } else {
            document = new Document(PageSize.A4_LANDSCAPE);
        }
        // getExternalFilesDir(null) is the app's own directory on external storage, so writing
        // there needs no storage permission.
        String dest = context.getExternalFilesDir(null) + "/";
        File myDir = new File(dest);
        try {
            if (!myDir.exists()) {
                // Creates the directory when it is missing. Any exception here is only printed,
                // and the steps below run anyway.
                myDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(dest, FILE);
            // createNewFile leaves an existing file in place, and the stream opened with append
            // set to false starts it from empty. The per-second timestamp keeps names apart unless
            // two PDFs are made within the same second.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file, false);
            // The writer is attached before document.open(); iText needs a writer on the document
            // before it can be opened and filled.
            PdfWriter.getInstance(document, fOut);
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.v("PdfError", e.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.v("PdfError", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        document.open();
        addMetaData(document);
        try {
            if (lr.equals("lr"))
                getLeadDetailsPdf(document);
            else
                getBillDetailsPdf(document);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        document.close();
        File pdfFile = new File(dest + "/" + FILE);
        if (!pdfFile.exists()) {
            pdfFile.mkdir();
        }
        if (pdfFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority, the package name plus ".provider", must equal the authority of the
            // FileProvider declared for this app, or getUriForFile throws
            // IllegalArgumentException.
            Uri mURI = FileProvider.getUriForFile(context,
                    context.getApplicationContext()
                            .getPackageName() + ".provider", pdfFile);
            intent.setDataAndType(mURI, "application/pdf");
            // The read grant lets the chosen viewer open the content URI. NO_HISTORY removes the
            // viewer from the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // A failure to start a viewer, for example when no installed app handles PDFs, is
                // caught and only printed.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "The file not exists! ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the PDF's document properties: title, subject, keywords, author and creator. None of
     * them affect the page content.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Lays out a full estimate page: the header from getHeader, a nine-column item table, a
     * three-column summary table and a two-part signature block. Each block is its own table
     * locked to 550pt, and each item row and the totals row is a separate table with the same
     * widths, so the columns line up down the page. All cell text is given as literals in this
     * method.
     */
    public void getLeadDetailsPdf(Document document) throws DocumentException, MalformedURLException {
        Font chapterFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);
        Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
        Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        Font small = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.NORMAL);
        Font mini = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
        Font minired = new Font(Font.FontFamily.TIMES_ROMAN, 12);


        PdfPCell cell = null;
        getHeader(cell, small, document);
        PdfPCell c1 = null;
        float[] columnWidths = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        PdfPTable table = new PdfPTable(columnWidths);

        // The relative widths 10:20:10:...:10 add up to 100, so across 550pt the item-name column
        // gets 110pt and each other column 55pt. setWidths replaces the equal ratios given to the
        // constructor, and setLockedWidth makes the 550pt an absolute width rather than a share of
        // the page.
        table.setWidths(new int[]{10, 20, 10, 10, 10, 10, 10, 10, 10});
        table.setTotalWidth(550f);
        table.setLockedWidth(true);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // Heading row. Cells fill the columns left to right in the order they are added, so the
        // nine addCell calls must follow the column order.
        PdfPCell snamee = new PdfPCell(new Phrase(String.valueOf("#"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Item Name "), small));
        snamee.setPaddingLeft(5);
        snamee.setPaddingBottom(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("HSN/SAC"), small));
        snamee.setPaddingLeft(5);
        snamee.setPaddingBottom(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Quantity"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Unit"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Price/unit"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Discount"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("GST"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);
        snamee = new PdfPCell(new Phrase(String.valueOf("Amount"), small));
        snamee.setPaddingBottom(5);
        snamee.setPaddingLeft(5);
        table.addCell(snamee);

        document.add(table);

        PdfPTable table1 = new PdfPTable(columnWidths);
        table1.setWidths(new int[]{10, 20, 10, 10, 10, 10, 10, 10, 10});
        table1.setTotalWidth(550f);
        table1.setLockedWidth(true);
        table1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // First item row. Text columns are padded on the left, and numeric columns are
        // right-aligned with right padding so amounts line up at the column edge.
        c1 = new PdfPCell(new Phrase(String.valueOf("1"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingLeft(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("Milky choco dates "), small));
        c1.setPaddingLeft(5);
        c1.setPaddingBottom(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf(""), small));
        c1.setPaddingBottom(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c1.setPaddingRight(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("10"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("Bag"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 49.88"), small));
        c1.setPaddingBottom(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c1.setPaddingRight(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 49.88\n(10.0%)"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 1.12\n(0.25%)"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 450.00"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);

        document.add(table1);

        table1 = new PdfPTable(columnWidths);
        table1.setWidths(new int[]{10, 20, 10, 10, 10, 10, 10, 10, 10});
        table1.setTotalWidth(550f);
        table1.setLockedWidth(true);
        table1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // Second item row, built the same way as the first.
        c1 = new PdfPCell(new Phrase(String.valueOf("2"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingLeft(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("Ornate choco dates "), small));
        c1.setPaddingLeft(5);
        c1.setPaddingBottom(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf(""), small));
        c1.setPaddingRight(5);
        c1.setPaddingBottom(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("50"), small));
        c1.setPaddingBottom(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c1.setPaddingRight(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("Bag"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 49.88"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 49.88\n(10.0%)"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 1.12\n(0.25%)"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 450.00"), small));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);

        document.add(table1);

        table1 = new PdfPTable(columnWidths);
        table1.setWidths(new int[]{10, 20, 10, 10, 10, 10, 10, 10, 10});
        table1.setTotalWidth(550f);
        table1.setLockedWidth(true);
        table1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // Totals row in bold. The empty cells keep the nine-column grid where no total applies.
        c1 = new PdfPCell(new Phrase(String.valueOf(""), small));
        c1.setPaddingBottom(5);
        c1.setPaddingLeft(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("Total "), smallBold));
        c1.setPaddingLeft(5);
        c1.setPaddingBottom(5);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf(""), smallBold));
        c1.setPaddingRight(5);
        c1.setPaddingBottom(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("60"), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf(""), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf(""), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 49.88\n(10.0%)"), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 1.12\n(0.25%)"), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);
        c1 = new PdfPCell(new Phrase(String.valueOf("₹ 450.00"), smallBold));
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table1.addCell(c1);

        document.add(table1);

        float[] columnWidths2 = new float[]{1f, 1f, 1f};
        PdfPTable table3 = new PdfPTable(columnWidths2);
        // Three columns at 50:20:20, so across 550pt they are about 305.6, 122.2 and 122.2pt wide.
        // Cells are added in threes, and each three makes one row: left-hand text, label, amount.
        table3.setWidths(new int[]{50, 20, 20});
        table3.setTotalWidth(550f);
        table3.setLockedWidth(true);
        table3.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

        PdfPCell c2 = new PdfPCell(new Phrase(String.valueOf("ESTIMATE AMOUNT IN WORDS"), smallBold));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setPaddingBottom(5);
        c2.setPaddingLeft(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase(String.valueOf("Sub Total"), small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase(String.valueOf("₹ 5,353.13"), small));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c2.setPaddingRight(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("Three Thousand Four Hundred and Fifty Rupees only", small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Borders are set per cell so the left column reads as one box. This cell has only side
        // borders, which join it to the heading above and the blank cell below.
        c2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("Discount", small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("₹ 1,991.63", small));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c2.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingRight(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        // Blank left cell that keeps the third row on the grid; its newline gives the row one line
        // of height.
        c2 = new PdfPCell(new Phrase("\n", small));
        c2.setHorizontalAlignment(Element.ALIGN_CENTER);
        c2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("IGST@0.25%", small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("₹ 1.12", small));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingRight(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("TERMS AND CONDITIONS", smallBold));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        // From the terms heading on, cells start with a top border and have no bottom border,
        // which opens a new visual box for the last two rows.
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("IGST@0.25%", small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("₹ 1.12", small));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingRight(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("Thank you for doing business with us.", small));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("Total", smallBold));
        c2.setHorizontalAlignment(Element.ALIGN_LEFT);
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingLeft(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);
        c2 = new PdfPCell(new Phrase("₹ 3450.00", smallBold));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c2.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c2.setPaddingRight(5);
        c2.setPaddingBottom(5);
        table3.addCell(c2);

        document.add(table3);

        float[] columnWidthsign = new float[]{1f, 1f};
        PdfPTable table0 = new PdfPTable(columnWidthsign);
        // Two columns at 0:100, so the first cell has no width and the visible cell spans the full
        // 550pt, with its text right-aligned as a signing line.
        table0.setWidths(new int[]{0, 100});
        table0.setTotalWidth(550f);
        table0.setLockedWidth(true);
        table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
        c1 = new PdfPCell(new Phrase("", small));
        c1.setBorder(Rectangle.TOP | Rectangle.LEFT);
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        c1.setVerticalAlignment(Element.ALIGN_CENTER);
        table0.addCell(c1);
        table0.deleteBodyRows();
        table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
        c1 = new PdfPCell(new Phrase("\n For, Sample Traders", small));
        c1.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c1.setVerticalAlignment(Element.ALIGN_LEFT);
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        table0.addCell(c1);
        document.add(table0);

        // Second signature table in the same layout; its bottom border closes the box under the
        // signatory line.
        table0 = new PdfPTable(columnWidthsign);
        table0.setWidths(new int[]{0, 100});
        table0.setTotalWidth(550f);
        table0.setLockedWidth(true);
        table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
        c1 = new PdfPCell(new Phrase("", small));
        c1.setBorder(Rectangle.TOP | Rectangle.LEFT);
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        c1.setVerticalAlignment(Element.ALIGN_CENTER);
        table0.addCell(c1);
        table0.deleteBodyRows();
        table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
        c1 = new PdfPCell(new Phrase("\n Authorized Signatory", small));
        c1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        c1.setVerticalAlignment(Element.ALIGN_LEFT);
        c1.setPaddingBottom(5);
        c1.setPaddingRight(5);
        table0.addCell(c1);
        document.add(table0);

    }

    /**
     * Writes the page header as four stacked 550pt tables: a bold title, a contact line, a centred
     * document title, and a row split in half with the customer on the left and the estimate
     * number and date on the right. The first three use widths 100:0, so their text cell spans the
     * page. A DocumentException is caught here, so a failed header is printed and the caller goes
     * on adding the rest of the page.
     */
    private void getHeader(PdfPCell cell, Font small, Document document) {
        try {
            Font chapterFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
            PdfPCell c1 = null;

            PdfPTable table0 = new PdfPTable(new float[]{1, 1});
            table0.setWidths(new int[]{100, 0});
            table0.setTotalWidth(550f);
            table0.setLockedWidth(true);
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
            c1 = new PdfPCell(new Phrase("BUILDPROS", chapterFont));
            c1.setBorder(Rectangle.TOP | Rectangle.LEFT);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            c1.setVerticalAlignment(Element.ALIGN_CENTER);
            table0.addCell(c1);
            table0.deleteBodyRows();
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
            c1 = new PdfPCell(new Phrase("", small));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c1.setVerticalAlignment(Element.ALIGN_LEFT);
            c1.setPaddingBottom(5);
            table0.addCell(c1);
            document.add(table0);

            table0 = new PdfPTable(new float[]{1, 1});
            table0.setWidths(new int[]{100, 0});
            table0.setTotalWidth(550f);
            table0.setLockedWidth(true);
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
            c1 = new PdfPCell(new Phrase("Phone no.: 0000000000", small));
            c1.setBorder(Rectangle.LEFT);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            c1.setVerticalAlignment(Element.ALIGN_CENTER);
            table0.addCell(c1);
            table0.deleteBodyRows();
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
            c1 = new PdfPCell(new Phrase("", small));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c1.setVerticalAlignment(Element.ALIGN_LEFT);
            c1.setPaddingBottom(5);
            table0.addCell(c1);
            document.add(table0);

            table0 = new PdfPTable(new float[]{1, 1});
            table0.setWidths(new int[]{100, 0});
            table0.setTotalWidth(550f);
            table0.setLockedWidth(true);
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
            c1 = new PdfPCell(new Phrase("Estimate / Quotation", chapterFont));
            c1.setBorder(Rectangle.LEFT);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setVerticalAlignment(Element.ALIGN_CENTER);
            table0.addCell(c1);
            table0.deleteBodyRows();
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
            c1 = new PdfPCell(new Phrase("", small));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c1.setVerticalAlignment(Element.ALIGN_LEFT);
            c1.setPaddingBottom(5);
            table0.addCell(c1);
            document.add(table0);

            table0 = new PdfPTable(new float[]{1, 1});
            // Even split, so each half of this row is 275pt wide.
            table0.setWidths(new int[]{50, 50});
            table0.setTotalWidth(550f);
            table0.setLockedWidth(true);
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
            c1 = new PdfPCell(new Phrase("(Estimate For:\n Sample Customer)", small));
            c1.setBorder(Rectangle.LEFT);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            c1.setVerticalAlignment(Element.ALIGN_CENTER);
            table0.addCell(c1);
            table0.deleteBodyRows();
            table0.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);
            c1 = new PdfPCell(new Phrase("Estimate No.:5 \n Date: 01-01-2022", small));
            c1.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            c1.setVerticalAlignment(Element.ALIGN_LEFT);
            c1.setPaddingBottom(5);
            table0.addCell(c1);
            document.add(table0);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the current quotation's items from the local database by the text of txt_count,
     * rebuilds the list adapter, and puts the sum of the items' totals into edt_totamt. The "#.00"
     * pattern always prints two decimals: totals 120.5 and 79.5 add up to 200.0, which shows as
     * "200.00".
     */
    private void getEstimationItem() {
        // Empties the list the previous adapter holds before the field is pointed at the list the
        // database returns.
        bill_estimationItemModels.clear();
        bill_estimationItemModels = db.getBillEstimationItem(txt_count.getText().toString());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_billeditem.setLayoutManager(layoutManager);
        adapter = new Bill_EstimationItemAdapter(bill_estimationItemModels, this, this);
        rcv_billeditem.setAdapter(adapter);
        double ntotal=0;
        for (int i = 0; i < bill_estimationItemModels.size(); i++) {
           ntotal = ntotal+Double.parseDouble(bill_estimationItemModels.get(i).getTotal());
        }
        DecimalFormat numberFormat = new DecimalFormat ("#.00");
        edt_totamt.setText(String.valueOf(numberFormat.format(ntotal)));
    }

    private void addToDatabase(){
        // Stores one summary row for the quotation in the local database: the number, user, date,
        // party text and description, the item sums of subtotal, discount amount, discounted
        // amount and tax, and the total text as shown on screen. The sums are written with
        // String.valueOf(double), so 150 becomes "150.0", while the total keeps its two-decimal
        // display form.
        String quotno=txt_count.getText().toString();
        String userid=sessionManager.getUserData().getUserid();
        String date=txt_datepick.getText().toString();
        String partyname=auto_partyname.getText().toString();
        String desc=edt_desc.getText().toString();
        String total=edt_totamt.getText().toString();
        double subtotal=0,totdiscamt=0,totdiscountedamt=0,totgst=0;
        for (int i = 0; i < bill_estimationItemModels.size(); i++) {
            subtotal=subtotal+Double.parseDouble(bill_estimationItemModels.get(i).getSubtotal());
            totdiscamt=totdiscamt+ Double.parseDouble(bill_estimationItemModels.get(i).getDiscount_amt());
            totdiscountedamt=totdiscountedamt+Double.parseDouble(bill_estimationItemModels.get(i).getDiscounted_amt());
            totgst=totgst+Double.parseDouble(bill_estimationItemModels.get(i).getTax_amount());
        }
        db.addEstimationFinalItem(quotno, userid, date, partyname, desc, String.valueOf(subtotal), String.valueOf(totdiscamt), String.valueOf(totdiscountedamt),
                String.valueOf(totgst), total);
        // Shown straight after the local write, whatever the server later replies to
        // addEstimation.
        Toast.makeText(this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
    }

    //get party name
    private void getPartyName() {
        // Asks the server for this user's parties. The reply comes to Success under
        // GetPartynameConstant and is parsed by ExtractPartynameData.
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.bill_getParty(RetroFetcher, GetPartynameConstant, request);
    }

    private void getEstimationno() {
        // Asks for this user's latest estimation number; ExtractEstimationCountData turns it into
        // the next one.
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.bill_getestimationcount(RetroFetcher, GetEstimationCountconstant, request);
    }

    /**
     * Reads "data" with optString and parses it again, which accepts it either as a nested object
     * or as a string holding one. For each entry of "estimation" it writes estnum plus one to
     * txt_count, so the last entry wins: estnum "7" shows as "8". An empty array leaves txt_count
     * unchanged, and a status other than success only shows the server's message.
     */
    private void ExtractEstimationCountData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainarray = new JSONObject(object.optString("data"));
                JSONArray esticount = mainarray.getJSONArray("estimation");
                for (int p = 0; p < esticount.length(); p++) {
                    String count = esticount.getJSONObject(p).optString("estnum");
                    int cnt = Integer.parseInt(count);
                    int nextnum =  cnt+1;
                    txt_count.setText(String.valueOf(nextnum));
                }

            }  else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the three party lists from the reply and hands party_name to the dropdown. Index 0
     * holds the prompt entry, so party p of the reply sits at index p + 1 in all three lists. A
     * missing key makes getString throw after the lists are partly refilled; the exception is
     * caught before setNonEmptyPartynameList runs, so the adapter is not rebuilt.
     */
    private void ExtractPartynameData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainarray = new JSONObject(object.optString("data"));
                party_name.clear();
                party_name_id.clear();
                party_contactno.clear();
                party_name.add("--Enter Item Name--");
                party_name_id.add("0");
                party_contactno.add("0");
                JSONArray parties = mainarray.getJSONArray("party");
                for (int p = 0; p < parties.length(); p++) {
                    JSONObject jsonObject = parties.getJSONObject(p);
                    party_name.add(jsonObject.getString("partyname"));
                    party_name_id.add(jsonObject.getString("id"));
                    party_contactno.add(jsonObject.getString("contactno"));
                }
                setNonEmptyPartynameList();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyPartynameList() {
        ArrayAdapter<String> empAdapter;
        // With threshold 2, suggestions appear only after two characters are typed.
        auto_partyname.setThreshold(2);
        empAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1, party_name);
        empAdapter.setDropDownViewResource
                (android.R.layout.simple_list_item_1);
        auto_partyname.setAdapter(empAdapter);
    }

    /**
     * Builds the save request: one JSON object per item with the item's fields as strings, plus
     * header fields holding the item sums of subtotal, total, tax, discount amount and discounted
     * amount as numbers. Each item's subtotal is recomputed as rate times quantity instead of
     * being read from the model: rate "49.5" and quantity "10" give "495.0". When the discount
     * percent parses to 0, discountedamt is that same product; otherwise the model's discounted
     * amount is sent.
     */
    private void addEstimation() {
        JsonArray resultset = new JsonArray();
        JsonObject result;
        double subtotal=0,total=0,totgst=0,totdiscamt=0,totdiscountedamt=0;
        try {
            for (int i = 0; i < bill_estimationItemModels.size(); i++) {
                String rate=bill_estimationItemModels.get(i).getRate();
                String qty=bill_estimationItemModels.get(i).getQuantity();
                String disc=bill_estimationItemModels.get(i).getDiscount();
                subtotal=subtotal+Double.parseDouble(bill_estimationItemModels.get(i).getSubtotal());
                total=total+Double.parseDouble(bill_estimationItemModels.get(i).getTotal());
                totgst=totgst+ Double.parseDouble(bill_estimationItemModels.get(i).getTax_amount());
                totdiscamt=totdiscamt+Double.parseDouble(bill_estimationItemModels.get(i).getDiscount_amt());
                totdiscountedamt=totdiscountedamt+Double.parseDouble(bill_estimationItemModels.get(i).getDiscounted_amt());
                double frate=Double.parseDouble(rate);
                double fqty=Double.parseDouble(qty);
                double fdisc=Double.parseDouble(disc);
                double minitot=frate*fqty;
                result = new JsonObject();
                result.addProperty("quotid", txt_count.getText().toString());
                result.addProperty("userid", sessionManager.getUserData().getUserid());
                result.addProperty("propid",bill_estimationItemModels.get(i).getId() );
                result.addProperty("unit", bill_estimationItemModels.get(i).getUnit());
                result.addProperty("rate", bill_estimationItemModels.get(i).getRate());
                result.addProperty("qty", bill_estimationItemModels.get(i).getQuantity());
                result.addProperty("gst", bill_estimationItemModels.get(i).getTaxid());
                result.addProperty("gstamt", bill_estimationItemModels.get(i).getTax_amount());
                result.addProperty("total", bill_estimationItemModels.get(i).getTotal());
                result.addProperty("subtotal", String.valueOf(minitot));
                result.addProperty("taxtype", bill_estimationItemModels.get(i).getTaxtype());
                result.addProperty("discper", bill_estimationItemModels.get(i).getDiscount());
                result.addProperty("discamt", bill_estimationItemModels.get(i).getDiscount_amt());
                if(fdisc==0) {
                    result.addProperty("discountedamt",  String.valueOf(minitot));
                }
                else {
                    result.addProperty("discountedamt", bill_estimationItemModels.get(i).getDiscounted_amt());
                }
                resultset.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            // The header sums come from the models' subtotal values, not from the
            // rate-times-quantity figures sent per item, so the two differ whenever a model's
            // subtotal differs from that product.
            JsonObject request = new JsonObject();
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            request.addProperty("date", txt_datepick.getText().toString());
            request.addProperty("quotno", txt_count.getText().toString());
            request.addProperty("partyname", auto_partyname.getText().toString());
            request.addProperty("desc", edt_desc.getText().toString());
            request.addProperty("subtotal", subtotal);
            request.addProperty("total", total);
            request.addProperty("gst", totgst);
            request.addProperty("disctot", totdiscamt);
            request.addProperty("discountedtot", totdiscountedamt);
            request.add("data", resultset);
            // The reply is routed by GetAddEstimationConstant to ExtractAddEstimationData.
            networkCaller.bill_addEstimation(RetroFetcher, GetAddEstimationConstant, request);
        }
    }

    /**
     * On a success status it shows the server's message, clears the form and opens the PDF screen
     * with partyId, contactno and the quotation number. clearData does not touch txt_count, so the
     * number sent is the one just saved. Any other status only shows the message and leaves the
     * form filled for another try.
     */
    private void ExtractAddEstimationData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
                clearData();

                String parynamr=auto_partyname.getText().toString();
                Log.d("dkfjnfnkgjndfng",parynamr);
                Intent intent = new Intent(Bill_EstimationActivity.this, Bill_pdfActivity.class);
                intent.putExtra("id", partyId);
                intent.putExtra("quotno", txt_count.getText().toString());
                intent.putExtra("contact", contactno);
                startActivity(intent);

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ItemClick(String Model) {

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Routes each reply by the identifier given when its request was made; an identifier with
        // no matching case is ignored.
        switch (Identifier) {
            case GetAddEstimationConstant:
                ExtractAddEstimationData(response);
                break;
            case GetPartynameConstant:
                ExtractPartynameData(response);
                break;
             case GetEstimationCountconstant:
                 ExtractEstimationCountData(response);
                 break;

        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    public void getBillDetailsPdf(Document document) throws DocumentException, MalformedURLException {
    }

    /**
     * Spells a number out in words with ICU's rule-based SPELLOUT rules for the given language and
     * country; in English, 3450 gives "three thousand four hundred fifty".
     */
    private String convertIntoWords(Double str, String language, String Country) {
        Locale local = new Locale(language, Country);
        RuleBasedNumberFormat ruleBasedNumberFormat = new RuleBasedNumberFormat(local, RuleBasedNumberFormat.SPELLOUT);
        return ruleBasedNumberFormat.format(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Request 101 returns from the item screen: the list is made visible and reloaded
                // from the local database, which also recomputes the total.
                rcv_billeditem.setVisibility(View.VISIBLE);
                getEstimationItem();
            } else if (requestCode == 102) {
                // The returned party replaces the field text, partyId and contactno.
                String name = data.getStringExtra("partyname");
                auto_partyname.setText(name);
                partyId = data.getStringExtra("id");
                contactno = data.getStringExtra("contact");
                // Setting partyName to the same text as the field keeps ValidateData from
                // resetting the returned id and contact.
                partyName = name;
                card_partyadd.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // img_back, the toolbar home button and the system back key all end here, and each closes
        // the screen.
        super.onBackPressed();
        this.finish();
    }
}
