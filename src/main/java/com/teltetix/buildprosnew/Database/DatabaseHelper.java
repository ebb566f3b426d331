/*
 * Keeps a local SQLite database named buildprose with three tables: received notifications,
 * quotation line items in bill_quotation_grid, and per-quotation totals in bill_quotation.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. The upgrade drops and recreates every table,
 * so all stored rows are lost on a version bump. addNotification writes notifications one at a
 * time, getAllNotifications reads them newest first, and deleteNotification trims the table to the
 * 30 newest. Line items are inserted one row per call and read back either by quotation number or
 * as the single newest row, and each totals row is linked to its lines only by sharing a quot_no
 * value.
 */
package com.teltetix.buildprosnew.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltetix.buildprosnew.Models.Bill_EstimationItemModel;
import com.teltetix.buildprosnew.Models.NotificationModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "buildprose";

    // Table Names
    private static final String NOTIFICATION = "notification";
    /**
     * Holds one row per quotation line item, and the lines of one quotation share the same quot_no
     * value.
     */
    private static final String BILL_QUOTATION_GRID = "bill_quotation_grid";

    /**
     * Holds one row per addEstimationFinalItem call, with party details and summed amounts for a
     * quotation.
     */
    private static final String BILL_QUOTATION = "bill_quotation";

    // Common column names
    private static final String KEY_ID = "id";
    /**
     * Used as a column name in both the notification and bill_quotation tables. SUBTOTAL,
     * DISCOUNT_AMT and TOTAL are likewise shared by the two bill tables.
     */
    private static final String USER_ID = "user_id";
    private static final String QUANTITY = "quantity";
    private static final String RATE = "rate";
    private static final String SUBTOTAL = "subtotal";
    private static final String DISCOUNT = "discount";
    private static final String DISCOUNT_AMT = "discount_amt";
    private static final String DISCOUNTED_AMT = "discounted_amt";
    private static final String GST = "gst";
    private static final String DISCOUNTED_TOTAL = "discounted_total";
    private static final String TOTAL = "total";

    // NOTIFICATION Table - column names
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String CLICK_ACTION = "click_action";
    private static final String DATE = "date";
    private static final String USER_NAME = "user_name";
    private static final String MANUF_NAME = "manuf_name";
    private static final String BRAND_ID = "brand_id";
    private static final String IMAGE = "image";

    //bill_quotation_grid table
    private static final String QUOTNO = "quot_no";
    private static final String ITEM_NAME = "item_name";
    private static final String TAXID = "taxid";
    private static final String TAX = "tax";
    private static final String TAX_AMOUNT = "tax_amount";
    private static final String UNIT = "unit";
    private static final String TAXTYPE = "taxtype";

    //bill_quotation table
    private static final String SERIALID = "serial_id";
    private static final String PARTYNAME = "party_name";
    private static final String DESCRIPTION = "description";



    // Table Create Statements
    private static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
            + NOTIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
            TITLE + " TEXT," + MESSAGE + " TEXT,"
            + CLICK_ACTION + " TEXT ," + DATE + " TEXT ,"+USER_NAME+" TEXT ," + MANUF_NAME + " TEXT ," +USER_ID+" TEXT ,"+BRAND_ID+ " TEXT,"+IMAGE+" TEXT" + ")";

    //Bill Estimation Table
    private static final String BILL_QUOTATION_GRID_TABLE = "CREATE TABLE "+BILL_QUOTATION_GRID+"("+SERIALID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +QUOTNO+" VARCHAR, "+ITEM_NAME+" VARCHAR, "+TAXID+" VARCHAR, "+TAX+" VARCHAR, "
            +TAX_AMOUNT+" VARCHAR, "+QUANTITY+" VARCHAR, "+UNIT+" VARCHAR, "+TAXTYPE+" VARCHAR, "+RATE+" VARCHAR, "+SUBTOTAL+" VARCHAR, "+DISCOUNT+" VARCHAR, "+DISCOUNT_AMT+" VARCHAR, "+DISCOUNTED_AMT+" VARCHAR, "+TOTAL+" VARCHAR )";


    //Bill Estimation  Full List Insert Table
    private static final String BILL_QUOTATION_TABLE = "CREATE TABLE "+BILL_QUOTATION+"("+SERIALID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +QUOTNO+" VARCHAR, "+USER_ID+" VARCHAR, "+DATE+" VARCHAR, "+PARTYNAME+" VARCHAR, "
            +DESCRIPTION+" VARCHAR, "+SUBTOTAL+" VARCHAR, "+DISCOUNT_AMT+" VARCHAR, "+DISCOUNTED_TOTAL+" VARCHAR, "+GST+" VARCHAR, "+TOTAL+" VARCHAR )";

    /**
     * A null CursorFactory selects the default cursors. SQLiteOpenHelper compares the version
     * passed here with the one stored in the file to choose between onCreate and onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in CREATE_NOTIFICATION_TABLE matters, because getAllNotifications reads
        // that table by column position.
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(BILL_QUOTATION_GRID_TABLE);
        db.execSQL(BILL_QUOTATION_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION);
        // IF EXISTS stops a table that is missing from the old schema from making the upgrade
        // throw before onCreate runs.
        db.execSQL("DROP TABLE IF EXISTS " + BILL_QUOTATION_GRID);
        db.execSQL("DROP TABLE IF EXISTS " + BILL_QUOTATION);

        // create new tables
        onCreate(db);
    }


    /**
     * The id is not put, so the INTEGER PRIMARY KEY column takes the next rowid. The ordering in
     * getAllNotifications and the trimming in deleteNotification both depend on that id.
     */
    public void addNotification(String title, String msg, String click_action, String date, String user_id, String seg_name, String user_name, String brandid, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(TITLE, title);
        values.put(MESSAGE, msg);
        values.put(CLICK_ACTION, click_action);
        values.put(DATE, date);
        values.put(USER_ID, user_id);
        // The seg_name argument is stored in the manuf_name column and comes back through
        // setSeg_name.
        values.put(MANUF_NAME, seg_name);
        values.put(USER_NAME, user_name);
        values.put(BRAND_ID, brandid);
        values.put(IMAGE, image);
        // Inserting Row
        db.insert(NOTIFICATION, null, values);
        // Closes the handle after the single insert. Each method gets its own handle from
        // getWritableDatabase.
        db.close();

    }

    public ArrayList<NotificationModel> getAllNotifications() {
        ArrayList<NotificationModel> notificationModels = new ArrayList<>();
        // ids are assigned as one more than the largest id present, so ordering by id descending
        // puts the latest surviving insert first.
        String selectQuery = "SELECT  * FROM " + NOTIFICATION + " ORDER BY id DESC ";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    NotificationModel notificationModel = new NotificationModel();
                    // Columns are read by position in CREATE order: 0 id, 1 title, 2 message, 3
                    // click_action, 4 date, 5 user_name, 6 manuf_name, 7 user_id, 8 brand_id, 9
                    // image. So message lands in description, click_action in name and date in
                    // datetime. Adding or reordering columns in the CREATE statement shifts all of
                    // these.
                    notificationModel.setId(c.getString(0));
                    notificationModel.setTitle(c.getString(1));
                    notificationModel.setDescription(c.getString(2));
                    notificationModel.setName(c.getString(3));
                    notificationModel.setDatetime(c.getString(4));
                    notificationModel.setUser_name(c.getString(5));
                    notificationModel.setSeg_name(c.getString(6));
                    notificationModel.setUser_id(c.getString(7));
                    notificationModel.setbrandid(c.getString(8));
                    notificationModel.setImage(c.getString(9));

                    notificationModels.add(notificationModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // An exception partway through the loop is only printed, and the rows read before it
            // are still returned.
            e.printStackTrace();
        }
        return notificationModels;
    }

    // Keeps only the 30 newest notifications
    public void deleteNotification() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: with ids 1 to 35 present, the subquery keeps ids 35 down to 6 and ids 1 to 5
        // are deleted. With 30 or fewer rows, nothing is deleted.
        String sql = "DELETE FROM "+NOTIFICATION+" WHERE "+ KEY_ID +" NOT IN (SELECT "+ KEY_ID +" FROM "+NOTIFICATION+" ORDER BY "+ KEY_ID +" DESC LIMIT 30);";
        db.execSQL(sql);
    }

    //Bill Estimation Insert
    public void addEstimationItem(String qutno,String itemname, String taxid, String tax, String taxamount, String quantity, String unit, String taxtype,
                                  String rate, String subtotal, String discount, String discount_amt, String discounted_amt, String total) {
        // db.insert signals a failed insert by returning -1 rather than throwing. Only exceptions,
        // such as a failure to open the database, reach the catch, and that catch only prints
        // them.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // quot_no ties this line to its quotation, and getBillEstimationItem later selects by
            // it. serial_id is left out so that AUTOINCREMENT assigns it.
            contentValues.put(QUOTNO,qutno);
            contentValues.put(ITEM_NAME,itemname);
            contentValues.put(TAXID,taxid);
            contentValues.put(TAX,tax);
            contentValues.put(TAX_AMOUNT,taxamount);
            contentValues.put(QUANTITY,quantity);
            contentValues.put(UNIT,unit);
            contentValues.put(TAXTYPE,taxtype);
            contentValues.put(RATE,rate);
            contentValues.put(SUBTOTAL,subtotal);
            contentValues.put(DISCOUNT,discount);
            contentValues.put(DISCOUNT_AMT,discount_amt);
            contentValues.put(DISCOUNTED_AMT,discounted_amt);
            contentValues.put(TOTAL,total);
            db.insert(BILL_QUOTATION_GRID, null, contentValues);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Bill Estimation Final Insert
    public void addEstimationFinalItem(String quotno,String userid, String date,String partyname, String description, String subtotal,
                                       String disocunttot, String discountedtot,String gst, String total) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // Only this shared quot_no value links the totals row to its lines in
            // bill_quotation_grid, and nothing here checks that such lines exist.
            contentValues.put(QUOTNO,quotno);
            contentValues.put(USER_ID,userid);
            contentValues.put(DATE,date);
            contentValues.put(PARTYNAME,partyname);
            contentValues.put(DESCRIPTION,description);
            contentValues.put(SUBTOTAL,subtotal);
            // The disocunttot argument fills discount_amt and discountedtot fills
            // discounted_total, the two columns named differently from their parameters.
            contentValues.put(DISCOUNT_AMT,disocunttot);
            contentValues.put(DISCOUNTED_TOTAL,discountedtot);
            contentValues.put(GST,gst);
            contentValues.put(TOTAL,total);
            db.insert(BILL_QUOTATION, null, contentValues);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Bill Estimation get Item List
    public ArrayList<Bill_EstimationItemModel> getBillEstimationItem(String quotno)
    {
        ArrayList<Bill_EstimationItemModel> bill_estimationItemModels=new ArrayList<>();
        // The quotation number is bound through the ? placeholder, so its text is passed as a
        // value and not spliced into the SQL.
        String selectQuery = "SELECT * FROM " + BILL_QUOTATION_GRID +" WHERE "+QUOTNO+" = ?";
        // Logs the SQL with the placeholder still in it, not the quotation number bound to it.
        Log.d("sqlquery",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{quotno});
        try {
            // With no matching rows, moveToFirst returns false and the list comes back empty.
            if (cursor.moveToFirst()) {
                do {
                    Bill_EstimationItemModel bill_estimationItemModel = new Bill_EstimationItemModel();
                    // Columns are looked up by name here, so the column order in
                    // BILL_QUOTATION_GRID_TABLE can change freely. A name with no matching column
                    // gives index -1, getString then throws, and the catch below prints the error.
                    bill_estimationItemModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    bill_estimationItemModel.setItemname(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    bill_estimationItemModel.setTaxid(cursor.getString(cursor.getColumnIndex(TAXID)));
                    bill_estimationItemModel.setTax(cursor.getString(cursor.getColumnIndex(TAX)));
                    bill_estimationItemModel.setTax_amount(cursor.getString(cursor.getColumnIndex(TAX_AMOUNT)));
                    bill_estimationItemModel.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    bill_estimationItemModel.setUnit(cursor.getString(cursor.getColumnIndex(UNIT)));
                    bill_estimationItemModel.setTaxtype(cursor.getString(cursor.getColumnIndex(TAXTYPE)));
                    bill_estimationItemModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    bill_estimationItemModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    bill_estimationItemModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    bill_estimationItemModel.setDiscount_amt(cursor.getString(cursor.getColumnIndex(DISCOUNT_AMT)));
                    bill_estimationItemModel.setDiscounted_amt(cursor.getString(cursor.getColumnIndex(DISCOUNTED_AMT)));
                    bill_estimationItemModel.setTotal(cursor.getString(cursor.getColumnIndex(TOTAL)));
                    bill_estimationItemModels.add(bill_estimationItemModel);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bill_estimationItemModels;
    }


    public ArrayList<Bill_EstimationItemModel> getBillEstimationItemLast()
    {
        ArrayList<Bill_EstimationItemModel> bill_estimationItemModels=new ArrayList<>();
        // AUTOINCREMENT never reuses a serial_id, so the highest one is the newest insert. LIMIT 1
        // returns at most one item: with serials 7, 8 and 9 stored, only row 9 comes back, and an
        // empty table gives an empty list.
        String selectQuery = "SELECT * FROM " + BILL_QUOTATION_GRID +" ORDER BY "+ SERIALID +" DESC LIMIT 1";
        Log.d("sqlquery", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Bill_EstimationItemModel bill_estimationItemModel = new Bill_EstimationItemModel();
                    bill_estimationItemModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    bill_estimationItemModel.setItemname(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    bill_estimationItemModel.setTaxid(cursor.getString(cursor.getColumnIndex(TAXID)));
                    bill_estimationItemModel.setTax(cursor.getString(cursor.getColumnIndex(TAX)));
                    bill_estimationItemModel.setTax_amount(cursor.getString(cursor.getColumnIndex(TAX_AMOUNT)));
                    bill_estimationItemModel.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    bill_estimationItemModel.setUnit(cursor.getString(cursor.getColumnIndex(UNIT)));
                    bill_estimationItemModel.setTaxtype(cursor.getString(cursor.getColumnIndex(TAXTYPE)));
                    bill_estimationItemModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    bill_estimationItemModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    bill_estimationItemModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    bill_estimationItemModel.setDiscount_amt(cursor.getString(cursor.getColumnIndex(DISCOUNT_AMT)));
                    bill_estimationItemModel.setDiscounted_amt(cursor.getString(cursor.getColumnIndex(DISCOUNTED_AMT)));
                    bill_estimationItemModels.add(bill_estimationItemModel);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bill_estimationItemModels;
    }


}
