/*
 * Builds a landscape PDF estimate for one quotation and hands it to an external PDF viewer. On
 * creation the activity reads a party id and a quotation number from its intent. It loads that
 * quotation's line items from the local database and asks the server for the party's name and
 * phone number, which the Success callback stores in fields. Pressing the PDF button runs
 * getPrint, which creates a timestamped file and writes a header from getHeader, a column table
 * with one row per item, a totals block with the amount in words from convertNumber, and two
 * signature rows, then opens the file through a FileProvider URI. The PDF reads the shared fields
 * when the button is pressed, so the party details appear only once the network reply has been
 * handled.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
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
 * Implements ResponseCarrier so the network caller can deliver replies to Success and Error on
 * this activity.
 */
public class Bill_pdfActivity extends AppCompatActivity implements ResponseCarrier {
    AppCompatButton btn_pdf;
    Context context;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request identifier passed with the party lookup; Success parses a reply only when the
     * identifier it receives equals this value.
     */
    private final int GetpartynameCostant = 1005;
    AppCompatImageView img_back;
    /**
     * id is the party id sent to the server; quotno selects the items from the database and is
     * printed as the estimate number.
     */
    String id,quotno;
    private DatabaseHelper db;
    TextView activity_name;
    /**
     * Line items of the quotation, replaced in onCreate by the database result; getLeadDetailsPdf
     * walks this list to build both the rows and the totals.
     */
    ArrayList<Bill_EstimationItemModel> bill_estimationItemModels = new ArrayList<>();
    int year,month;
    /**
     * name and contactno stay null until ExtractPartyData handles a successful reply; date is the
     * day-month-year text printed in the header.
     */
    String name,contactno,date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_pdf);
        context=this;

        Intent intent = getIntent();
        id= intent.getStringExtra("id");
        quotno= intent.getStringExtra("quotno");
        // db is created in initView and again in initVariable, so it exists before the item query
        // below runs.
        initView();
        initVariable();
        // Starts the asynchronous party lookup; its result arrives later through Success, not
        // before the lines that follow.
        getPrtyname();

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, hence the +1: day 5 with MONTH 2 gives 5-3- followed by
        // the year, with no zero padding.
        date    = day+"-"+(month+1)+"-"+year;
        bill_estimationItemModels.clear();
        // The list is replaced by the query result for quotno, which fixes the rows the PDF will
        // print.
        bill_estimationItemModels = db.getBillEstimationItem(quotno);

        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Always asks for the lr layout, a rotated A5 page filled by
                    // getLeadDetailsPdf. A DocumentException from adding tables leaves getPrint
                    // before document.close, so it lands in this catch with the file unfinished
                    // and no viewer started.
                    getPrint("lr");
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initView() {
        img_back = findViewById(R.id.img_back);
        db=new DatabaseHelper(this);
        activity_name=findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Pdf ");

        btn_pdf=findViewById(R.id.btn_pdf);
    }
    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Retrofit service built from APIClient's string client; it is handed to the network
        // caller for each request.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db=new DatabaseHelper(this);


    }

    /**
     * Sends the party id as a JSON body; the reply is expected back through Success tagged with
     * GetpartynameCostant.
     */
    private void getPrtyname() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",id);
        networkCaller.getbillParty(RetroFetcher,GetpartynameCostant, jsonObject);

    }
    /**
     * Parses the party reply: when status equals success, ignoring case, it reads data.party and
     * copies partyname and contactno into the fields; any other status shows the server's message
     * as a toast.
     */
    private void ExtractPartyData(Response<ResponseBody> Response) {
        try {
            // OkHttp's body().string() consumes the body, so this reply can be read only once.
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                // data is fetched with optString and parsed again; this accepts a nested object as
                // well as a JSON-encoded string, because optString returns the object's text.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                JSONArray jsonArray = jsonObject1.getJSONArray("party");
                // Each entry overwrites the previous one, so with several parties the last entry
                // wins; an empty array leaves name and contactno as they were.
                for (int s = 0; s < jsonArray.length(); s++)
                {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(s);
                    name=jsonObject2.optString("partyname");
                    contactno=jsonObject2.optString("contactno");
                    Log.d("name",name);
                    Log.d("contactno",contactno);
                }
            }

            else
            {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException | IOException e)
        {
            // Malformed JSON or a failed body read is only printed; the fields keep their previous
            // values.
            e.printStackTrace();
        }

    }
    /**
     * Writes the PDF to app-specific external storage and then opens it. The argument lr selects a
     * rotated A5 page filled by getLeadDetailsPdf; any other value selects A4 landscape and
     * getBillDetailsPdf.
     */
    private void getPrint(String lr) throws DocumentException {

        // A timestamp with one-second resolution gives each press its own file named Quotation,
        // then yyyyMMdd_HHmmss, then .pdf; two presses within the same second reuse the name, and
        // the false append flag below overwrites the earlier file.
        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(System.currentTimeMillis());

        String FILE = "Quotation" +mFileName+".pdf";

        Document document;
        if (lr.equals("lr")) {
            document = new Document(PageSize.A5.rotate());
        } else {
            document = new Document(PageSize.A4_LANDSCAPE);
        }

        // getExternalFilesDir(null) is the app's own directory and needs no storage permission; it
        // can return null when storage is unavailable, and the concatenation would then produce
        // the path null/.
        String dest = context.getExternalFilesDir(null) +"/";
        File myDir = new File(dest);
        try {
            if (!myDir.exists()) {
                // mkdirs also creates any missing parent directories.
                myDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(dest, FILE);
            // createNewFile just returns false when the file already exists; the stream opened
            // next truncates it in that case.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file, false);
            // The writer has to be attached before document.open so that content goes to the file;
            // iText closes this stream when the document is closed.
            PdfWriter.getInstance(document, fOut);
        }catch (DocumentException de){
            de.printStackTrace();
            Log.v("PdfError",de.toString());
        }catch (FileNotFoundException e){
            e.printStackTrace();
            Log.v("PdfError",e.toString());
        }catch (IOException e){
            e.printStackTrace();
        }

        //open the document
        document.open();
        addMetaData(document);
        try {
            if (lr.equals("lr")) {
                // Only MalformedURLException is caught around the layout; DocumentException and
                // runtime exceptions leave getPrint from here.
                getLeadDetailsPdf(document);
            } else {
                getBillDetailsPdf(document);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Closing flushes the last page and closes the stream; only after this is the file
        // complete enough for a viewer to read.
        document.close();


        // The extra slash yields a doubled separator, which java.io.File normalises, so this names
        // the same file that was written.
        File pdfFile = new File(dest + "/"+FILE);

        if (!pdfFile.exists()) {
            pdfFile.mkdir();
        }

        if (pdfFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus .provider; getUriForFile throws
            // IllegalArgumentException when no FileProvider with that authority covers the file's
            // directory.
            Uri mURI = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", pdfFile);
            intent.setDataAndType(mURI, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
            // viewer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // An ActivityNotFoundException, raised when no app can show PDFs, is caught here
                // and only printed.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "The file not exists! ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Fills the PDF's document information fields with fixed strings that do not depend on the
     * quotation.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    public void getBillDetailsPdf(Document document) throws DocumentException, MalformedURLException {
    }
    /**
     * Lays out the estimate as separately added tables, each locked to 550 points, which stack
     * down the page: the header, the column titles, one table per item, the totals block and two
     * signature rows. The totals are summed in the same loop that prints the item rows.
     */
    public void getLeadDetailsPdf(Document document) throws DocumentException, MalformedURLException {

        Font font = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f,
                Font.BOLD);

        Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 22.0f,
                Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);

        Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f,
                Font.BOLD);
        Font headingFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f,
                Font.BOLD);

        // valueFont at 9 points is used for almost every cell; headingFont1 at 12 points bold
        // marks the words heading, the terms heading and the total.
        Font valueFont = new Font(Font.FontFamily.TIMES_ROMAN, 9.0f,
                Font.NORMAL);
        Font pageValueFont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f,
                Font.BOLD, new BaseColor(0,0,0));
        Font commonfooterFont = new Font(Font.FontFamily.TIMES_ROMAN, 12.0f
                );

        // cell is reused for every cell below; getHeader receives null and builds its own cells.
        PdfPCell cell = null;
        getHeader(cell , valueFont,document);


        // The float array first sets nine equal columns, then setWidths replaces them with
        // relative widths 10, 20, 10 and so on, summing to 100; at 550 points Item Name gets 110
        // and each other column gets 55.
        PdfPTable tablemain = new PdfPTable(new float[] { 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f,1f });
        tablemain.setWidths(new int[]{10, 20, 10, 10, 10, 10 ,10,10,10});
        tablemain.setTotalWidth(550);
        // Locking the width makes 550 an absolute size in points instead of a share of the page
        // width.
        tablemain.setLockedWidth(true);
        tablemain.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);


        // The column titles go in one row; the item tables below use the same widths, so their
        // cells line up under these headings.
        cell = new PdfPCell(new Phrase(String.valueOf("#"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Item Name "),valueFont));
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("HSN/SAC"),valueFont));
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Quantity"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Unit"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Price/unit"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Discount"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("GST"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("Amount"),valueFont));
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        tablemain.addCell(cell);

        document.add(tablemain);

        // All totals start at zero; with no items they stay 0, and convertNumber(0) returns an
        // empty string for the words line.
        double subtotalamt = 0;
        double totdiscamt = 0;
        double gsttotamt = 0;
        double finalamt = 0;


        PdfPTable tablemainInner = null;
        for (int i = 0; i < bill_estimationItemModels.size(); i++) {


            // Amounts are stored as text. parseDouble throws NumberFormatException on non-numeric
            // text and NullPointerException on null, and no catch between here and onClick handles
            // either one.
            subtotalamt=subtotalamt+Double.parseDouble(bill_estimationItemModels.get(i).getSubtotal());
            totdiscamt=totdiscamt+Double.parseDouble(bill_estimationItemModels.get(i).getDiscount_amt());
            gsttotamt=gsttotamt+Double.parseDouble(bill_estimationItemModels.get(i).getTax_amount());
            // finalamt sums each item's getTotal and feeds both the amount in words and the Total
            // cell.
            finalamt = finalamt + Double.parseDouble(bill_estimationItemModels.get(i).getTotal());
            Log.d("finalamt",String.valueOf(finalamt));

            // A new one-row table is built for each item, with the same widths as the title table.
            tablemainInner = new PdfPTable(new float[] { 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f,1f });
            tablemainInner.setWidths(new int[]{10, 20, 10, 10, 10, 10 ,10,10,10});
            tablemainInner.setTotalWidth(550);
            tablemainInner.setLockedWidth(true);
            tablemainInner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);


            // The first column shows the item's stored id, not a running count.
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getId() ),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingLeft(5);
            tablemainInner.addCell(cell);
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getItemname() ),valueFont));
            cell.setPaddingLeft(5);
            cell.setPaddingBottom(5);
            tablemainInner.addCell(cell);
            // The HSN/SAC column is filled with an empty phrase for every row.
            cell = new PdfPCell(new Phrase(String.valueOf("" ),valueFont));
            cell.setPaddingBottom(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingRight(5);
            tablemainInner.addCell(cell);
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getQuantity()),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingRight(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tablemainInner.addCell(cell);
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getUnit()),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingRight(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tablemainInner.addCell(cell);
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getRate()),valueFont));
            cell.setPaddingBottom(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingRight(5);
            tablemainInner.addCell(cell);
            // Two lines in one cell: the getDiscount value above getDiscount_amt. The GST cell
            // next follows the same pattern with getTax and getTax_amount.
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getDiscount()+ "\n"+bill_estimationItemModels.get(i).getDiscount_amt() ),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingRight(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tablemainInner.addCell(cell);
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getTax()+ "\n"+bill_estimationItemModels.get(i).getTax_amount() ),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingRight(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tablemainInner.addCell(cell);
            // The Amount column prints each item's getSubtotal.
            cell = new PdfPCell(new Phrase(String.valueOf(bill_estimationItemModels.get(i).getSubtotal()),valueFont));
            cell.setPaddingBottom(5);
            cell.setPaddingRight(5);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tablemainInner.addCell(cell);

            document.add(tablemainInner);
        }
        // Three columns at 50:20:20, about 306, 122 and 122 points of the 550. Cells fill left to
        // right, so each three addCell calls make one row: words heading, Sub Total, value; then
        // words, Discount, value; then blank, GST, value; then terms heading, thanks, Total.
        PdfPTable amttotal = new PdfPTable(new float[] { 1f, 1f ,1f});
        amttotal.setWidths(new int[]{50, 20 ,20});
        amttotal.setTotalWidth(550);
        amttotal.setLockedWidth(true);
        amttotal.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase(String.valueOf("ESTIMATE AMOUNT IN WORDS" ),headingFont1));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingBottom(5);
        cell.setPaddingLeft(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("Sub Total",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        // Concatenation uses Double's default text, so 1500 appears as ₹1500.0, and a sum such as
        // 0.1 plus 0.2 appears as ₹0.30000000000000004.
        cell = new PdfPCell(new Phrase(String.valueOf("₹"+subtotalamt),valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingRight(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);

        // Only the integer part is spelled: finalamt 1234.5 becomes one thousand two hundred
        // thirty four, with a leading space and a trailing space.
        cell = new PdfPCell(new Phrase(convertNumber(finalamt),valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("Discount",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase(String.valueOf("₹"+totdiscamt),valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingRight(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);

        cell = new PdfPCell(new Phrase("\n",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT );
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("GST",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("₹" + gsttotamt,valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingRight(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);


        cell = new PdfPCell(new Phrase("TERMS AND CONDITIONS" ,headingFont1));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);

        Log.d("finalllamtpdf",String.valueOf(finalamt));
        // The pattern #.00 always prints two decimals and drops a leading zero, so 1500 gives
        // 1500.00 and 0.5 gives .50; rounding follows DecimalFormat's default half-even mode.
        DecimalFormat numberFormat = new DecimalFormat("#.00");
        cell = new PdfPCell(new Phrase("Thank you for doing business with us.",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("Total      "+numberFormat.format(finalamt),headingFont1));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingLeft(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);
        cell = new PdfPCell(new Phrase("23334",valueFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setPaddingRight(5);
        cell.setPaddingBottom(5);
        amttotal.addCell(cell);

        document.add(amttotal);

        // Relative widths 0 and 100 give the first column no width, leaving the full 550 points to
        // the second column, where the signature text is right aligned.
        PdfPTable footerPartner = new PdfPTable(new float[] { 1f, 1f});
        footerPartner.setWidths(new int[]{0, 100});
        footerPartner.setTotalWidth(550);
        footerPartner.setLockedWidth(true);
        footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

        cell = new PdfPCell(new Phrase("", valueFont));
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        footerPartner.addCell(cell);


        footerPartner.deleteBodyRows();
        footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

        cell = new PdfPCell(new Phrase( "\n For, Sample Trading Co.", valueFont));
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setVerticalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingBottom(5);
        cell.setPaddingRight(5);
        footerPartner.addCell(cell);
        document.add(footerPartner);

        // Rebuilt the same way for the second signature line, whose bottom border closes the frame
        // of the page content.
        footerPartner = new PdfPTable(new float[] { 1f, 1f});
        footerPartner.setWidths(new int[]{0, 100});
        footerPartner.setTotalWidth(550);
        footerPartner.setLockedWidth(true);
        footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

        cell = new PdfPCell(new Phrase("", valueFont));
        cell.setBorder(Rectangle.TOP | Rectangle.LEFT);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        footerPartner.addCell(cell);


        footerPartner.deleteBodyRows();
        footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

        cell = new PdfPCell(new Phrase( "\n Authorized Signatory", valueFont));
        cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setVerticalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingBottom(5);
        cell.setPaddingRight(5);
        footerPartner.addCell(cell);
        document.add(footerPartner);


    }
    /**
     * Writes the header as stacked tables: the title, the party phone, the document title, then a
     * two-column row with the party name on the left and the estimate number and date on the
     * right. A DocumentException from setWidths or add is caught and printed here, so
     * getLeadDetailsPdf still goes on with the item table. The cell argument serves only as a
     * local variable.
     */
    private void getHeader(PdfPCell cell ,Font valueFont,Document document){
        try {
            Font headingFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f,
                    Font.BOLD);

            PdfPTable footerPartner = new PdfPTable(new float[] { 1f, 1f});
            // Widths 100 and 0 put all the width on the first column, the mirror image of the
            // signature tables.
            footerPartner.setWidths(new int[]{100, 0});
            footerPartner.setTotalWidth(550);
            footerPartner.setLockedWidth(true);
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

            cell = new PdfPCell(new Phrase("BUILDPROS", headingFont1));
            cell.setBorder(Rectangle.TOP | Rectangle.LEFT);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            footerPartner.addCell(cell);


            footerPartner.deleteBodyRows();
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

            cell = new PdfPCell(new Phrase( "", valueFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(5);
            footerPartner.addCell(cell);
            document.add(footerPartner);


            footerPartner = new PdfPTable(new float[] { 1f, 1f});
            footerPartner.setWidths(new int[]{100, 0});
            footerPartner.setTotalWidth(550);
            footerPartner.setLockedWidth(true);
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

            // contactno, and name below, are null until the party reply has been handled; string
            // concatenation then prints the word null.
            cell = new PdfPCell(new Phrase("Phone no.: "+contactno, valueFont));
            cell.setBorder(Rectangle.LEFT);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            footerPartner.addCell(cell);


            footerPartner.deleteBodyRows();
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

            cell = new PdfPCell(new Phrase( "", valueFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(5);
            footerPartner.addCell(cell);
            document.add(footerPartner);

            footerPartner = new PdfPTable(new float[] { 1f, 1f});
            footerPartner.setWidths(new int[]{100, 0});
            footerPartner.setTotalWidth(550);
            footerPartner.setLockedWidth(true);
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

            cell = new PdfPCell(new Phrase("Estimate / Quotation", headingFont1));
            cell.setBorder(Rectangle.LEFT);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            footerPartner.addCell(cell);


            footerPartner.deleteBodyRows();
            footerPartner.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

            cell = new PdfPCell(new Phrase( "", valueFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(5);
            footerPartner.addCell(cell);
            document.add(footerPartner);

            PdfPTable footerPartner1 = new PdfPTable(new float[] { 1f, 1f});
            footerPartner1.setWidths(new int[]{50, 50});
            footerPartner1.setTotalWidth(550);
            footerPartner1.setLockedWidth(true);
            footerPartner1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);

            cell = new PdfPCell(new Phrase("Estimate for :"+name, valueFont));
            cell.setBorder(Rectangle.LEFT);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            footerPartner1.addCell(cell);


            footerPartner1.deleteBodyRows();
            footerPartner1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_TOP);

            // Estimate number and date share one cell, split across two lines by the newline.
            cell = new PdfPCell(new Phrase( "Estimate No.:"+quotno+" \n Date: "+date, valueFont));
            cell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(5);
            footerPartner1.addCell(cell);
            document.add(footerPartner1);



        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Word tables for the number speller. Each entry starts with a space so pieces can be joined
     * directly, and index 0 is empty so a zero digit adds no word.
     */
    private static final String[] units = {
            "", " one"," two"," three"," four", " five", " six", " seven", " eight", " nine"
    };

    /**
     * Indexed by d1 % 10 for values 10 to 19, so 12 picks twelve.
     */
    private static final String[] twoDigits = {
            " ten", " eleven"," twelve"," thirteen"," fourteen", " fifteen", " sixteen", " seventeen", " eighteen", " nineteen"
    };

    /**
     * Indexed by the tens digit; the first two entries are empty because 0 to 19 are handled by
     * the other tables.
     */
    private static final String[] tenMultiples = {
            "", "", " twenty"," thirty"," forty", " fifty", " sixty", " seventy", " eighty", " ninety"
    };

    /**
     * Indexed by group position: the lowest group gets a single space, then thousand, million and
     * so on in the short scale.
     */
    private static final String[] placeValues = {
            " ", " thousand"," million"," billion"," trillion"
    };

    /**
     * Spells a number in English by three-digit groups, starting from the lowest and putting each
     * group's words and place value in front of the text built so far. Any fraction is dropped,
     * and 0 gives an empty string.
     */
    private static String convertNumber(double number) {

        String word = "";

        int s = 0;
        do {

            // The remainder keeps the fraction and the cast drops it: for 1234.5 the first group
            // is 234.
            int d = (int) (number % 1000);

            // Zero groups are skipped, so 1000000 gives one million with no empty thousand.
            if (d != 0) {
                String num = ConversionForUptoThreeDigits(d);
                word = num+placeValues[s]+word;
            }
            s++;
            // Dividing by 1000d keeps the fraction, so number keeps shrinking below 1 until
            // repeated division underflows to zero; every group taken after the integer part is
            // used up is 0 and adds nothing.
            number /= 1000d;
        } while (number > 0d);
        return word;
    }

    /**
     * Spells 1 to 999 from the tables: the last two digits first, then a hundreds prefix. For
     * example 512 gives five hundred twelve, and 70 gives seventy, because units[0] is empty.
     */
    private static String ConversionForUptoThreeDigits(int number) {

        String word = "";

        int d1 = number % 100;

        if (d1 < 10)
            word+=units[d1];

        else if (d1 < 20)
            word+=twoDigits[d1 % 10];
        else
            word += tenMultiples[d1 / 10] + units[d1 % 10];
        // A hundreds digit of 0 adds nothing, so 45 stays forty five.
        word = (number / 100 > 0) ? units[number/100] +" hundred" +word : word;
        return word;
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the party lookup is handled; replies with any other identifier are ignored.
        if (Identifier==GetpartynameCostant){
            ExtractPartyData(response);
        }

    }

    /**
     * Failures are ignored, so after a failed lookup name and contactno stay null in the PDF.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }
}
