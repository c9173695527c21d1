/*
 * Copies a prebuilt SQLite file, guj_quotes.db, from the app assets into the app's database
 * directory and reads quotes from it by category. prepareDatabase has to run before
 * getQuotesByCategory, because onCreate creates no tables and the query depends on the copied
 * file. The asset is copied only when no file exists yet. When the version passed to the
 * superclass rises, onUpgrade deletes the file so that a later prepareDatabase copies it again.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class QuoteDatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase db;

    public QuoteDatabaseHelper(Context context) {
		super(context, "guj_quotes.db", null, 1);
		this.context = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

    }

	/**
	 * Checks only that the file exists on disk, not that it holds the expected tables.
	 */
	private boolean databaseExists() {
		boolean exists = false;
		try{
			String myPath = context.getDatabasePath("guj_quotes.db").getPath();

			File f = new File(myPath);
			if (f.exists()){
				exists = true;
			}
		}catch(SQLiteException sqle){

		}
		return exists;

	}

	private void copyDatabaseFromAssets() throws IOException {
        String dbFilePath = context.getDatabasePath("guj_quotes.db").getPath();
        // Open the empty db as the output stream
        OutputStream dbOutStream = new FileOutputStream(dbFilePath);
        // Open the db in the assets folder as the input stream
        InputStream dbInStream = context.getAssets().open("guj_quotes.db");

        byte[] buffer = new byte[1024];
        int length;
        while ((length = dbInStream.read(buffer)) > 0) {
            dbOutStream.write(buffer, 0, length);
        }

        dbInStream.close();
        dbOutStream.flush();
        dbOutStream.close();

	}

	/**
	 * Opens the database and builds one Quote for each row of quotes whose quote_categoryid equals
	 * catId, then closes both the cursor and the database. A category with no rows gives an empty
	 * list. Column 0 becomes the id, and column 1 becomes the text with line breaks turned into
	 * spaces.
	 */
	public ArrayList<Quote> getQuotesByCategory(int catId){
		this.db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM quotes where quote_categoryid=" + catId, null);
		ArrayList<Quote> quoteWordList = new ArrayList<Quote>();

		if(cur.getCount()>0){
			for (int i=0; i<cur.getCount(); i++) {
		        cur.moveToNext();

		        Quote quoteWord = new Quote();
		            quoteWord.setId(cur.getString(0));
                    quoteWord.setQuote(cur.getString(1).replace("\n", " "));
		          	quoteWord.setQuoteWord(cur.getString(2));

		        quoteWordList.add(quoteWord);
		        }
		}

		cur.close();
		db.close();
		return quoteWordList;
	}

	public void prepareDatabase(){

	        boolean dbExist = databaseExists();

	        if(dbExist){
				Log.v("DB Exists", "db exists");
			}

			if(!databaseExists()){
				// Opening and then closing the helper creates the database file and its directory,
				// so the FileOutputStream in the copy has a path to write to.
				this.getReadableDatabase();
				try {
		            this.close();
		            copyDatabaseFromAssets();

		        } catch (IOException e) {
		            // Wraps the checked IOException in an unchecked Error, so callers don't have
		            // to declare it.
		            throw new Error("Error copying database");
		        }
	        }

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion)
		{
			Log.v("Database Upgrade", "Database version higher than old.");
			deleteDatabase();
		}

	}
	public void deleteDatabase() {
		    String dbFilePath = context.getDatabasePath("guj_quotes.db").getPath();
    		File dbFile = new File(dbFilePath);
			if(dbFile.exists()){
				dbFile.delete();
		    	System.out.println("vsdelete database file.");
			}
    }

}
