/*
 * Creates and seeds a local SQLite database with two lookup tables: one of top-level regions, and
 * one of cities that point at their region through a code column. The Android open-helper base
 * class decides when the database file is new and then calls onCreate. onCreate builds both tables
 * and hands off to initArea, which inserts every fixed row inside a transaction. Callers reach one
 * shared helper through getInstance, which builds it lazily with double-checked locking over a
 * volatile field. Raising the schema version changes no data, because onUpgrade has an empty body.
 */
package com.android.scrawkingdom.me.data.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper bound to the file named by PANDASPACE_DATABASE at version PANDASPACE_DATABASE_VERSION.
 * The base class opens the file lazily and routes first creation to onCreate. There is both a
 * public constructor and getInstance, so nothing stops a caller from holding a second helper next
 * to the shared one, each with its own connection to the same file.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * File name passed to the base class. Android keeps it under the app's database directory, so
	 * every helper built with this name opens the same file and sees the same rows.
	 */
	public static final String PANDASPACE_DATABASE = "ScrawlDB";
	/**
	 * Schema version passed to the base class. The field is not final, so its value is read at the
	 * moment the constructor runs; changing it afterwards leaves an already built helper on the
	 * old number. A value higher than the one stored in an existing file makes the base class call
	 * onUpgrade.
	 */
	public static int PANDASPACE_DATABASE_VERSION = 1;
	/**
	 * Context handed to the constructor and kept for the helper's whole life. For the shared
	 * instance it is the context given to the first getInstance call.
	 */
	public Context mContext;
    /**
     * Shared instance for getInstance. It is volatile so that a thread which sees it non-null in
     * the unlocked check also sees the fully constructed helper, never a half-built one.
     */
    private static volatile DatabaseHelper dbHelper = null;

	/**
	 * Builds a helper without touching the file. The database is created or opened only when
	 * getReadableDatabase or getWritableDatabase is first called, and onCreate runs during that
	 * call if the file is new.
	 */
	public DatabaseHelper(Context context)
	{
		// A null cursor factory makes queries on this helper return the default cursor type.
		super(context, PANDASPACE_DATABASE, null,PANDASPACE_DATABASE_VERSION);
		mContext = context;

	}

	/**
	 * Returns the one shared helper, building it on the first call. Only the first caller's
	 * context is used; every later context argument is ignored, even if it differs. All threads
	 * receive the same object.
	 */
	public static DatabaseHelper getInstance(Context context) {
		// Fast path without the lock: once the field is set, callers return at once and never
		// contend for the class monitor.
		if (dbHelper == null) {
			synchronized (DatabaseHelper.class) {
				// Checked again under the lock because two threads can both pass the first test.
				// Only the first thread to take the lock builds the helper; the second then finds
				// the field set and skips construction.
				if (dbHelper == null) {
					dbHelper = new DatabaseHelper(context);
				}
			}
		}
		// Never null here, since the field was either already set or has just been set under the
		// lock.
		return dbHelper;
	}

	/**
	 * Called by the base class only when the file has no schema yet, on the first
	 * getReadableDatabase or getWritableDatabase. The call runs inside a transaction that the base
	 * class opens and commits itself. If either CREATE statement throws, the base class rolls back
	 * and leaves the stored version unset, so creation is tried again on the next open.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase)
    {
       // The province table has no primary key or constraints, so duplicate ids or codes are
       // accepted. VARCHAR columns get TEXT affinity in SQLite, so a numeric literal inserted into
       // provinceid, such as 110000, is stored as the text '110000'. The id column is INTEGER and
       // keeps numbers.
       StringBuffer buffer = new StringBuffer();
       buffer.append("  CREATE TABLE IF NOT EXISTS province");
       buffer.append("( id INTEGER , ");
       buffer.append(" provinceid VARCHAR, ");
       buffer.append(" province VARCHAR );");
       // Logs the exact DDL under the tag dbinit at info level before running it, so the statement
       // appears in logcat on each first creation.
       Log.i("dbinit",buffer.toString());
       // Because of IF NOT EXISTS, this statement does nothing when a table of that name is
       // already present, rather than failing. The INSERT statements in initArea run without any
       // such check.
       sqlitedatabase.execSQL(buffer.toString());
	  
      // A second buffer builds the city table the same way. As with the province table there is no
      // key, so the same cityid can be stored more than once.
      StringBuffer buffer1 = new StringBuffer();
      buffer1.append("  CREATE TABLE IF NOT EXISTS city");
      buffer1.append("( id INTEGER , ");
      buffer1.append(" cityid VARCHAR, ");
      buffer1.append(" city VARCHAR, ");
      // fatherid holds a value equal to some province row's provinceid, which links each city to
      // its region. Like provinceid it has TEXT affinity, so a join on city.fatherid =
      // province.provinceid compares text with text, for example '130000' with '130000'.
      buffer1.append(" fatherid VARCHAR );");
      Log.i("dbinit",buffer1.toString());
      sqlitedatabase.execSQL(buffer1.toString());
       // Seeding runs after both CREATE statements so that every INSERT finds its table. It runs
       // only from onCreate, so rows are written once per new database file and are not refreshed
       // on later opens.
       initArea(sqlitedatabase);
    }

    /**
     * Inserts all fixed region and city rows: 36 province rows with ids 1 to 36, and 387 city rows
     * with ids between 1 and 393. The city ids 2, 3, 4, 76, 239 and 240 are not used, so code must
     * not treat a city id as a row index or count.
     */
    private void initArea(SQLiteDatabase db) {
		try {
			// This transaction sits inside the one the base class opened around onCreate, so on
			// Android it nests. Committing it only marks the inner part done; the rows reach disk
			// when the outer transaction commits after onCreate returns. Grouping several hundred
			// statements this way also avoids a separate journal commit per INSERT.
			db.beginTransaction();

		   //初始化省份
		    
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (34, 820000, '澳门 ')");
		   // Region rows go in with descending ids from 34 down to 1, followed by 35 and 36.
		   // Insertion order fixes no query order, so a sorted list needs ORDER BY id, which puts
		   // provinceid 110000 first and 12 last. In every row with an id from 1 to 34, the name
		   // ends in a space inside the quotes, so comparing against the bare name finds no row.
		   // City names carry no such space.
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (33, 810000, '香港 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (32, 710000, '台湾 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (31, 650000, '新疆 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (30, 640000, '宁夏 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (29, 630000, '青海 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (28, 620000, '甘肃 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (27, 610000, '陕西 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (26, 540000, '西藏 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (25, 530000, '云南 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (24, 520000, '贵州 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (23, 510000, '四川 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (22, 500000, '重庆 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (21, 460000, '海南 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (20, 450000, '广西 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (19, 440000, '广东 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (18, 430000, '湖南 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (17, 420000, '湖北 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (16, 410000, '河南 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (15, 370000, '山东 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (14, 360000, '江西 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (13, 350000, '福建 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (12, 340000, '安徽 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (11, 330000, '浙江 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (10, 320000, '江苏 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (9, 310000, '上海 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (8, 230000, '黑龙江 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (7, 220000, '吉林 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (6, 210000, '辽宁 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (5, 150000, '内蒙古 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (4, 140000, '山西 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (3, 130000, '河北 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (2, 120000, '天津 ')");
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (1, 110000, '北京 ')");
		   // The rows with ids 35 and 36 use the two-digit codes 11 and 12 instead of six digits.
		   // City rows attach to them through fatherid 11 and 12, in the group with ids 346 to
		   // 390. These two names have no trailing space.
		   db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (35, 11, '海外')");
			// This is the last region row. Only one city row, with cityid 3456, points at its code
			// 12, so listing its cities yields a single entry.
			db.execSQL("INSERT INTO province(id, provinceid, province) VALUES (36, 12, '其他')");

		   //初始化城市
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (1, 110100, '北京', 110000)");
		  // From here on, each city row is tied to a region by fatherid, not by its position. The
		  // single city row inserted before this block links to 110000, the region with id 1. No
		  // city row in this method carries fatherid 120000, so a city lookup for the region with
		  // id 2 returns an empty result. This block, ids 5 to 15, holds 11 rows under 130000,
		  // with cityid stepping by 100 from 130100 to 131100.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (5, 130100, '石家庄', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (6, 130200, '唐山', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (7, 130300, '秦皇岛', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (8, 130400, '邯郸', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (9, 130500, '邢台', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (10, 130600, '保定', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (11, 130700, '张家口', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (12, 130800, '承德', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (13, 130900, '沧州', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (14, 131000, '廊坊', 130000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (15, 131100, '衡水', 130000)");
		  // Ids 16 to 26: 11 rows under 140000, with cityid 140100 to 141100 in steps of 100. For
		  // every six-digit row from id 1 to 345, the parent code equals cityid with its last four
		  // digits set to zero; for example, 140500 gives 140000. Rows later in this method break
		  // that pattern, so read fatherid rather than deriving it.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (16, 140100, '太原', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (17, 140200, '大同', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (18, 140300, '阳泉', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (19, 140400, '长治', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (20, 140500, '晋城', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (21, 140600, '朔州', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (22, 140700, '晋中', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (23, 140800, '运城', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (24, 140900, '忻州', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (25, 141000, '临汾', 140000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (26, 141100, '吕梁', 140000)");
		  // Ids 27 to 38: 12 rows under 150000. After 150900 the cityid jumps to 152200, 152500
		  // and 152900, so cityid values within a region are not contiguous and cannot be produced
		  // by counting.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (27, 150100, '呼和浩特', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (28, 150200, '包头', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (29, 150300, '乌海', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (30, 150400, '赤峰', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (31, 150500, '通辽', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (32, 150600, '鄂尔多斯', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (33, 150700, '呼伦贝尔', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (34, 150800, '巴彦淖尔', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (35, 150900, '乌兰察布', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (36, 152200, '兴安', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (37, 152500, '锡林郭勒', 150000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (38, 152900, '阿拉善', 150000)");
		  // Ids 39 to 52: 14 rows under 210000, with cityid 210100 through 211400 and no gaps.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (39, 210100, '沈阳', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (40, 210200, '大连', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (41, 210300, '鞍山', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (42, 210400, '抚顺', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (43, 210500, '本溪', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (44, 210600, '丹东', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (45, 210700, '锦州', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (46, 210800, '营口', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (47, 210900, '阜新', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (48, 211000, '辽阳', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (49, 211100, '盘锦', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (50, 211200, '铁岭', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (51, 211300, '朝阳', 210000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (52, 211400, '葫芦岛', 210000)");
		  // Ids 53 to 61: 9 rows under 220000, with cityid 220100 to 220800 and then 222400. The
		  // name '吉林' here is also the name of the region row with code 220000, apart from that
		  // row's trailing space, so a name alone does not tell a city from a region.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (53, 220100, '长春', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (54, 220200, '吉林', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (55, 220300, '四平', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (56, 220400, '辽源', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (57, 220500, '通化', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (58, 220600, '白山', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (59, 220700, '松原', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (60, 220800, '白城', 220000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (61, 222400, '延边朝鲜族', 220000)");
		  // Ids 62 to 74: 13 rows under 230000, with cityid 230100 to 231200 and then 232700.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (62, 230100, '哈尔滨', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (63, 230200, '齐齐哈尔', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (64, 230300, '鸡西', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (65, 230400, '鹤岗', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (66, 230500, '双鸭山', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (67, 230600, '大庆', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (68, 230700, '伊春', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (69, 230800, '佳木斯', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (70, 230900, '七台河', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (71, 231000, '牡丹江', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (72, 231100, '黑河', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (73, 231200, '绥化', 230000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (74, 232700, '大兴安岭', 230000)");
		  // Id 75 is the only row under 310000. Its name equals its region's name apart from the
		  // region's trailing space. Id 76 is skipped before the next block.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (75, 310100, '上海', 310000)");
		  // Ids 77 to 89: 13 rows under 320000, with cityid 320100 to 321300.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (77, 320100, '南京', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (78, 320200, '无锡', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (79, 320300, '徐州', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (80, 320400, '常州', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (81, 320500, '苏州', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (82, 320600, '南通', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (83, 320700, '连云港', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (84, 320800, '淮安', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (85, 320900, '盐城', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (86, 321000, '扬州', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (87, 321100, '镇江', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (88, 321200, '泰州', 320000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (89, 321300, '宿迁', 320000)");
		  // Ids 90 to 100: 11 rows under 330000, with cityid 330100 to 331100.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (90, 330100, '杭州', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (91, 330200, '宁波', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (92, 330300, '温州', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (93, 330400, '嘉兴', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (94, 330500, '湖州', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (95, 330600, '绍兴', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (96, 330700, '金华', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (97, 330800, '衢州', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (98, 330900, '舟山', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (99, 331000, '台州', 330000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (100, 331100, '丽水', 330000)");
		  // Ids 101 to 117: 17 rows under 340000. cityid runs from 340100 to 340800 and resumes at
		  // 341000, so 340900 never appears.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (101, 340100, '合肥', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (102, 340200, '芜湖', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (103, 340300, '蚌埠', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (104, 340400, '淮南', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (105, 340500, '马鞍山', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (106, 340600, '淮北', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (107, 340700, '铜陵', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (108, 340800, '安庆', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (109, 341000, '黄山', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (110, 341100, '滁州', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (111, 341200, '阜阳', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (112, 341300, '宿州', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (113, 341400, '巢湖', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (114, 341500, '六安', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (115, 341600, '亳州', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (116, 341700, '池州', 340000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (117, 341800, '宣城', 340000)");
		  // Ids 118 to 126: 9 rows under 350000, with cityid 350100 to 350900.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (118, 350100, '福州', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (119, 350200, '厦门', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (120, 350300, '莆田', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (121, 350400, '三明', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (122, 350500, '泉州', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (123, 350600, '漳州', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (124, 350700, '南平', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (125, 350800, '龙岩', 350000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (126, 350900, '宁德', 350000)");
		  // Ids 127 to 137: 11 rows under 360000, with cityid 360100 to 361100.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (127, 360100, '南昌', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (128, 360200, '景德镇', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (129, 360300, '萍乡', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (130, 360400, '九江', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (131, 360500, '新余', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (132, 360600, '鹰潭', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (133, 360700, '赣州', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (134, 360800, '吉安', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (135, 360900, '宜春', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (136, 361000, '抚州', 360000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (137, 361100, '上饶', 360000)");
		  // Ids 138 to 154: 17 rows under 370000, with cityid 370100 to 371700.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (138, 370100, '济南', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (139, 370200, '青岛', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (140, 370300, '淄博', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (141, 370400, '枣庄', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (142, 370500, '东营', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (143, 370600, '烟台', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (144, 370700, '潍坊', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (145, 370800, '济宁', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (146, 370900, '泰安', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (147, 371000, '威海', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (148, 371100, '日照', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (149, 371200, '莱芜', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (150, 371300, '临沂', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (151, 371400, '德州', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (152, 371500, '聊城', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (153, 371600, '滨州', 370000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (154, 371700, '荷泽', 370000)");
		  // Ids 155 to 171: 17 rows under 410000, with cityid 410100 to 411700.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (155, 410100, '郑州', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (156, 410200, '开封', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (157, 410300, '洛阳', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (158, 410400, '平顶山', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (159, 410500, '安阳', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (160, 410600, '鹤壁', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (161, 410700, '新乡', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (162, 410800, '焦作', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (163, 410900, '濮阳', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (164, 411000, '许昌', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (165, 411100, '漯河', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (166, 411200, '三门峡', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (167, 411300, '南阳', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (168, 411400, '商丘', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (169, 411500, '信阳', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (170, 411600, '周口', 410000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (171, 411700, '驻马店', 410000)");
		  // Ids 172 to 185: 14 rows under 420000. cityid skips 420400 after 420300, and the last
		  // two rows use 422800 and 429000, well above the rest.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (172, 420100, '武汉', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (173, 420200, '黄石', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (174, 420300, '十堰', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (175, 420500, '宜昌', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (176, 420600, '襄樊', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (177, 420700, '鄂州', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (178, 420800, '荆门', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (179, 420900, '孝感', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (180, 421000, '荆州', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (181, 421100, '黄冈', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (182, 421200, '咸宁', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (183, 421300, '随州', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (184, 422800, '恩施土家族苗族', 420000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (185, 429000, '省直辖', 420000)");
		  // Ids 186 to 199: 14 rows under 430000, with cityid 430100 to 431300 and then 433100.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (186, 430100, '长沙', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (187, 430200, '株洲', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (188, 430300, '湘潭', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (189, 430400, '衡阳', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (190, 430500, '邵阳', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (191, 430600, '岳阳', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (192, 430700, '常德', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (193, 430800, '张家界', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (194, 430900, '益阳', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (195, 431000, '郴州', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (196, 431100, '永州', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (197, 431200, '怀化', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (198, 431300, '娄底', 430000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (199, 433100, '湘西土家族苗族', 430000)");
		  // Ids 200 to 220: 21 rows under 440000, which ties with the block under 510000 as the
		  // largest. cityid goes from 440900 straight to 441200, skipping 441000 and 441100, and
		  // ends with 445100 to 445300.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (200, 440100, '广州', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (201, 440200, '韶关', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (202, 440300, '深圳', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (203, 440400, '珠海', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (204, 440500, '汕头', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (205, 440600, '佛山', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (206, 440700, '江门', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (207, 440800, '湛江', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (208, 440900, '茂名', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (209, 441200, '肇庆', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (210, 441300, '惠州', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (211, 441400, '梅州', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (212, 441500, '汕尾', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (213, 441600, '河源', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (214, 441700, '阳江', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (215, 441800, '清远', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (216, 441900, '东莞', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (217, 442000, '中山', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (218, 445100, '潮州', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (219, 445200, '揭阳', 440000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (220, 445300, '云浮', 440000)");
		  // Ids 221 to 234: 14 rows under 450000, with cityid 450100 to 451400.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (221, 450100, '南宁', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (222, 450200, '柳州', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (223, 450300, '桂林', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (224, 450400, '梧州', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (225, 450500, '北海', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (226, 450600, '防城港', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (227, 450700, '钦州', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (228, 450800, '贵港', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (229, 450900, '玉林', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (230, 451000, '百色', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (231, 451100, '贺州', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (232, 451200, '河池', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (233, 451300, '来宾', 450000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (234, 451400, '崇左', 450000)");
		  // Ids 235 to 237: 3 rows under 460000. The third uses cityid 469000 rather than the next
		  // value after 460200.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (235, 460100, '海口', 460000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (236, 460200, '三亚', 460000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (237, 469000, '省直辖县级', 460000)");
		  // Id 238 is the only row under 500000. Ids 239 and 240 are not used, so the next row is
		  // 241.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (238, 500100, '重庆', 500000)");
		  // Ids 241 to 261: 21 rows under 510000. cityid skips 510200 and 511200, and the last
		  // three fall in the range 513200 to 513400.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (241, 510100, '成都', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (242, 510300, '自贡', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (243, 510400, '攀枝花', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (244, 510500, '泸州', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (245, 510600, '德阳', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (246, 510700, '绵阳', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (247, 510800, '广元', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (248, 510900, '遂宁', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (249, 511000, '内江', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (250, 511100, '乐山', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (251, 511300, '南充', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (252, 511400, '眉山', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (253, 511500, '宜宾', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (254, 511600, '广安', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (255, 511700, '达州', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (256, 511800, '雅安', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (257, 511900, '巴中', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (258, 512000, '资阳', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (259, 513200, '阿坝藏族羌族', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (260, 513300, '甘孜藏族', 510000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (261, 513400, '凉山彝族', 510000)");
		  // Ids 262 to 270: 9 rows under 520000. After 520400 the values continue at 522200 to
		  // 522700, with 522500 skipped.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (262, 520100, '贵阳', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (263, 520200, '六盘水', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (264, 520300, '遵义', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (265, 520400, '安顺', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (266, 522200, '铜仁', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (267, 522300, '黔西南布依族苗族', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (268, 522400, '毕节', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (269, 522600, '黔东南苗族侗族', 520000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (270, 522700, '黔南布依族苗族', 520000)");
		  // Ids 271 to 286: 16 rows under 530000. cityid skips 530200, and from 532300 on the
		  // values are unevenly spaced up to 533400.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (271, 530100, '昆明', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (272, 530300, '曲靖', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (273, 530400, '玉溪', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (274, 530500, '保山', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (275, 530600, '昭通', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (276, 530700, '丽江', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (277, 530800, '思茅', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (278, 530900, '临沧', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (279, 532300, '楚雄彝族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (280, 532500, '红河哈尼族彝族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (281, 532600, '文山壮族苗族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (282, 532800, '西双版纳傣族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (283, 532900, '大理白族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (284, 533100, '德宏傣族景颇族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (285, 533300, '怒江傈僳族', 530000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (286, 533400, '迪庆藏族', 530000)");
		  // Ids 287 to 293: 7 rows under 540000, with cityid 540100 and then 542100 to 542600.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (287, 540100, '拉萨', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (288, 542100, '昌都', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (289, 542200, '山南', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (290, 542300, '日喀则', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (291, 542400, '那曲', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (292, 542500, '阿里', 540000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (293, 542600, '林芝', 540000)");
		  // Ids 294 to 303: 10 rows under 610000, with cityid 610100 to 611000.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (294, 610100, '西安', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (295, 610200, '铜川', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (296, 610300, '宝鸡', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (297, 610400, '咸阳', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (298, 610500, '渭南', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (299, 610600, '延安', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (300, 610700, '汉中', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (301, 610800, '榆林', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (302, 610900, '安康', 610000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (303, 611000, '商洛', 610000)");
		  // Ids 304 to 317: 14 rows under 620000, with cityid 620100 to 621200 and then 622900 and
		  // 623000.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (304, 620100, '兰州', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (305, 620200, '嘉峪关', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (306, 620300, '金昌', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (307, 620400, '白银', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (308, 620500, '天水', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (309, 620600, '武威', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (310, 620700, '张掖', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (311, 620800, '平凉', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (312, 620900, '酒泉', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (313, 621000, '庆阳', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (314, 621100, '定西', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (315, 621200, '陇南', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (316, 622900, '临夏回族', 620000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (317, 623000, '甘南藏族', 620000)");
		  // Ids 318 to 325: 8 rows under 630000, with cityid 630100 and then 632100 to 632800,
		  // skipping 632400.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (318, 630100, '西宁', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (319, 632100, '海东', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (320, 632200, '海北藏族', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (321, 632300, '黄南藏族', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (322, 632500, '海南藏族', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (323, 632600, '果洛藏族', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (324, 632700, '玉树藏族', 630000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (325, 632800, '海西蒙古族藏族', 630000)");
		  // Ids 326 to 330: 5 rows under 640000, with cityid 640100 to 640500.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (326, 640100, '银川', 640000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (327, 640200, '石嘴山', 640000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (328, 640300, '吴忠', 640000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (329, 640400, '固原', 640000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (330, 640500, '中卫', 640000)");
		  // Ids 331 to 345: 15 rows under 650000. This is the last block whose parent can be read
		  // from the six-digit cityid pattern.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (331, 650100, '乌鲁木齐', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (332, 650200, '克拉玛依', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (333, 652100, '吐鲁番', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (334, 652200, '哈密', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (335, 652300, '昌吉回族', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (336, 652700, '博尔塔拉蒙古', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (337, 652800, '巴音郭楞蒙古', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (338, 652900, '阿克苏', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (339, 653000, '克孜勒苏柯尔克孜', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (340, 653100, '喀什', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (341, 653200, '和田', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (342, 654000, '伊犁哈萨克', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (343, 654200, '塔城', 650000)");
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (344, 654300, '阿勒泰', 650000)");
		  // The name '省直辖' also appears under 420000 with cityid 429000, so a lookup by city name
		  // alone returns two rows; only cityid or fatherid tells them apart.
		  db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (345, 659000, '省直辖', 650000)");

		   // The rows with ids 346 to 390 point at region code 11, except id 348, which points at
		   // 12. Their cityid values are short and unordered: 111 to 138, then 300 to 315 with 311
		   // missing, plus 1999 and 3456. None of them follows the six-digit parent pattern.
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (346, 111, '日本', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (347, 112, '韩国', 11)");
		   // Id 348 is the only row pointing at 12, the region with id 36. Its cityid, 3456, is
		   // the largest in this group.
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (348, 3456, '不限', 12)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (349, 113, '美国', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (350, 114, '英国', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (351, 115, '法国', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (352, 116, '加拿大', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (353, 117, '澳大利亚', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (354, 118, '马来西亚', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (355, 119, '新加坡', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (356, 120, '泰国', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (357, 1999, '印尼', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (358, 121, '菲律宾', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (359, 122, '巴西', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (360, 123, '俄罗斯', 11)");
		   // The name stored here is the same as the one at id 358, with cityid 124 instead of
		   // 121. A lookup by that name returns both rows, and listing the children of fatherid 11
		   // shows the name twice.
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (361, 124, '菲律宾', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (362, 125, '印度', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (363, 126, '新西兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (364, 127, '德国', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (365, 128, '意大利', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (366, 129, '爱尔兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (367, 130, '荷兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (368, 131, '瑞士', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (369, 132, '乌克兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (370, 133, '南非', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (371, 134, '芬兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (372, 135, '瑞典', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (373, 136, '奥地利', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (374, 137, '西班牙', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (375, 138, '比利时', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (376, 300, '挪威', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (377, 301, '丹麦', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (378, 302, '波兰', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (379, 303, '阿根廷', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (380, 304, '哥伦比亚', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (381, 305, '古巴', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (382, 306, '埃及', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (383, 307, '希腊', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (384, 308, '匈牙利', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (385, 309, '蒙古', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (386, 310, '墨西哥', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (387, 312, '葡萄牙', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (388, 313, '沙特阿拉伯', 11)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (389, 314, '土耳其', 11)");
		   // This last row under 11 carries the same name as the region with code 12 and id 36, so
		   // a name value alone does not show which table it came from.
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (390, 315, '其他', 11)");

		   // The last three rows give the regions 710000, 810000 and 820000 one city each. Their
		   // cityid values, 2012, 2013 and 2014, do not follow the parent-code pattern, unlike the
		   // six-digit rows.
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (391, 2012, '台湾', 710000)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (392, 2013, '香港', 810000)");
		   db.execSQL("INSERT INTO city(id, cityid, city, fatherid) VALUES (393, 2014, '澳门', 820000)");

			// Marks the inner transaction as successful. Without this call, endTransaction would
			// roll the inserts back, and because the transaction is nested, the outer transaction
			// opened by the base class would then fail as well.
			db.setTransactionSuccessful();
			// Closes the inner transaction. Its changes become durable only when the base class
			// ends the outer transaction after onCreate returns.
			db.endTransaction();
		} catch (Resources.NotFoundException e) {
			// Each handler prints the stack trace and returns, so onCreate finishes normally
			// without rethrowing.
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Runs when PANDASPACE_DATABASE_VERSION is higher than the version stored in the file. The
	 * body is empty, so existing tables and rows stay as they are, while the base class still
	 * records the new version number afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
