package cn.telrodor.pluginx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChargeSQLiteOpenHelper extends SQLiteOpenHelper {

	public ChargeSQLiteOpenHelper(Context context) {
		super(context, "telrodorPlugin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS charge (id INTEGER VARCHAR KEY, orderId VARCHAR,orderCode VARCHAR, tradeId VARCHAR, returnCode INTEGER, chargeTime VARCHAR, count INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
