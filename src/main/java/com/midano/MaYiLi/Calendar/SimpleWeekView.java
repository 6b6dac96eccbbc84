/*
 * Draws one month as a grid of week ranges, four per row, each with a week label, a start-to-end
 * date range and, when known, an amount for that week fetched from a statistics service.
 * setMonthParams must run before drawing: it sets month, year, the weekday of the 1st and the day
 * count, empties cashierData and, when CalendarActivity.operType is 0, calls net(), which sends
 * the request through MessageTask2 on a background thread. onPostExecute refills cashierData on
 * the UI thread and invalidates, so onDraw repaints the title and week cells with the amounts.
 * onMeasure picks a height of one or two rows, and a tap is resolved on release by
 * getDayFromLocation and handed to the listener through onDayClick. The static size fields are
 * written by every constructor call, so all instances share the values of the last view built.
 */
package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.DataAndMoney;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A calendar-like view displaying the weeks of a specified month and the appropriate selectable
 * week ranges within the specified month.
 */
class SimpleWeekView extends View {

	/**
	 * Amounts per week, read by drawMonthNums at index wday, so entry 0 belongs to the first week
	 * that starts in the month; emptied by setMonthParams and refilled only by
	 * MessageTask2.onPostExecute.
	 */
	List<DataAndMoney> cashierData = new ArrayList<DataAndMoney>();
	

    /**
     * Alpha applied to the selection paint, about half opacity.
     */
    private static final int SELECTED_CIRCLE_ALPHA = 128;

    /**
     * The static sizes below are overwritten from each new view's TypedArray, so changing one
     * instance's attributes changes them for all.
     */
    protected static int DEFAULT_HEIGHT = 32;//单元格高度
    protected static int MIN_HEIGHT = 32;//默认一行高度
    protected static int MONTH_HEADER_SIZE;//月份头高度
    protected static int DAY_SEPARATOR_WIDTH = 1;//分割线宽度

    //默认6行
    protected static final int DEFAULT_NUM_ROWS = 6;
    
    protected static int MONTH_LABEL_TEXT_SIZE;
    protected static int MONTH_DAY_LABEL_TEXT_SIZE;
    protected static int MINI_DAY_NUMBER_TEXT_SIZE;
    protected static int MINI_DAY_NUMBER_MONEY_TEXT_SIZE;
    protected static int DAY_SELECTED_CIRCLE_SIZE;

    //自定义参数
    public static final String VIEW_PARAMS_HEIGHT = "height";
    public static final String VIEW_PARAMS_MONTH = "month";
    public static final String VIEW_PARAMS_YEAR = "year";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_DAY = "selected_begin_day";
    public static final String VIEW_PARAMS_SELECTED_LAST_DAY = "selected_last_day";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_MONTH = "selected_begin_month";
    public static final String VIEW_PARAMS_SELECTED_LAST_MONTH = "selected_last_month";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_YEAR = "selected_begin_year";
    public static final String VIEW_PARAMS_SELECTED_LAST_YEAR = "selected_last_year";
    public static final String VIEW_PARAMS_WEEK_START = "week_start";//每行开始的日期

    //文字画笔
    protected Paint mMonthTitlePaint;

    protected Paint mMonthTitleBGPaint;

    //selectedPaint
    protected Paint mSelectedCirclePaint;

    protected Paint mMonthDayLabelPaint;
    protected Paint mMonthNumPaint;
    protected Paint mMonthMoneyNumPaint;//金额Paint

    protected int mPadding = 0;

    private String mDayOfWeekTypeface;//周几的格式
    private String mMonthTitleTypeface;

    protected boolean mHasToday = false;//是否包含今天
    protected boolean mIsPrev = false;//是否在今天之前
    protected int mSelectedBeginDay = -1;
    protected int mSelectedLastDay = -1;
    protected int mSelectedBeginMonth = -1;
    protected int mSelectedLastMonth = -1;
    protected int mSelectedBeginYear = -1;
    protected int mSelectedLastYear = -1;
    protected int mToday = -1;
    /**
     * Same 1 to 7 scale as Calendar.DAY_OF_WEEK (Sunday 1); setMonthParams replaces it from the
     * params or from the calendar's locale.
     */
    protected int mWeekStart = 1;//一行的开始
    /**
     * Week cells per row: drawMonthNums wraps to the next row when its column counter reaches
     * this, and getDayFromLocation divides the inner width by it.
     */
    protected int mNumDays = 4;//一行的列数
    /**
     * setMonthParams replaces this with the number of days in the month; drawing, hit testing and
     * net() all bound day numbers by it.
     */
    protected int mNumCells = mNumDays;//单元格数
    /**
     * Calendar.DAY_OF_WEEK of the 1st of the shown month, set in setMonthParams and read by
     * findDayOffset.
     */
    private int mDayOfWeekStart = 0;
    protected int mMonth;
    protected int mYear;
    protected int mWidth;
    protected int mRowHeight = DEFAULT_HEIGHT;//单元格的高度
    private int mNumRows = DEFAULT_NUM_ROWS;//一个月显示的行数

    private OnDayClickListener mOnDayClickListener;

    private final StringBuilder mStringBuilder;//字符串

    /**
     * Fixed at construction in the device time zone; sameDay, prevDay and onDayClick compare
     * against it, while drawMonthNums and getDayFromLocation read a fresh Calendar instead.
     */
    final Time today;

    private final Calendar mCalendar;
    private final Calendar mDayLabelCalendar;
    private final Boolean isPrevDayEnabled;


    private DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();

    /**
     * Reads colours, sizes and flags from the TypedArray by index, with resource values as
     * fallbacks, then builds the paints in initView, which needs those values already set.
     */
    public SimpleWeekView(Context context, TypedArray typedArray) {
        super(context);
        Resources res = context.getResources();

        mDayLabelCalendar = Calendar.getInstance();
        mCalendar = Calendar.getInstance();
        today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        mDayOfWeekTypeface = res.getString(R.string.sans_serif);
        mMonthTitleTypeface = res.getString(R.string.sans_serif);

        //颜色value文件中设置
        mCurrentDayTextColor2 = typedArray.getColor(2,
                res.getColor(R.color.normal_day2));
        mCurrentDayTextColor = typedArray.getColor(1,
                res.getColor(R.color.normal_day));
        mMonthTextColor = typedArray.getColor(4,
                res.getColor(R.color.normal_day));
        mDayTextColor = typedArray.getColor(3,
                res.getColor(R.color.normal_day));
        mDayNumColor = typedArray.getColor(5,
                res.getColor(R.color.normal_day));
        mPreviousDayColor = typedArray.getColor(6,
                res.getColor(R.color.normal_day));
        mSelectedDaysColor = typedArray.getColor(7,
                res.getColor(R.color.selected_day_background));
        mMonthTitleBGColor = typedArray.getColor(8,
                res.getColor(R.color.selected_day_text));
        mDrawRect = typedArray.getBoolean(10,
                false);
        mStringBuilder = new StringBuilder(50);

        //尺寸Value文件中设置
        MINI_DAY_NUMBER_TEXT_SIZE = typedArray.getDimensionPixelSize(16,
                res.getDimensionPixelSize(R.dimen.text_size_day3));
        // Both number sizes read index 16, so they differ only when that attribute is absent and
        // the two fallback dimensions apply.
        MINI_DAY_NUMBER_MONEY_TEXT_SIZE = typedArray.getDimensionPixelSize(16,
                res.getDimensionPixelSize(R.dimen.text_size_day2));
        MONTH_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(18,
                res.getDimensionPixelSize(R.dimen.text_size_month));
        MONTH_DAY_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(17,
                res.getDimensionPixelSize(R.dimen.text_size_day_name));
        MONTH_HEADER_SIZE = typedArray.getDimensionPixelOffset(13,
                res.getDimensionPixelOffset(R.dimen.month_header_month_height));
        DAY_SELECTED_CIRCLE_SIZE = typedArray.getDimensionPixelSize(15,
                res.getDimensionPixelOffset(R.dimen.selected_day_radius));
        // Total height at index 0 minus the header, halved, so the two-row height chosen in
        // onMeasure matches it. Example: 200 px with an 80 px header gives 60 px rows.
        mRowHeight = typedArray.getDimensionPixelSize(0,
                res.getDimensionPixelOffset(R.dimen.calendar_height2))-MONTH_HEADER_SIZE;
        mRowHeight=mRowHeight/2;

        //特殊属性设置
		isPrevDayEnabled = typedArray.getBoolean(11,
				true);

        initView();
    }

    /**
     * Rows needed when the offset cells and all days are laid out mNumDays per row. Example: 31
     * days with offset 3 gives 34 / 4 = 8 remainder 2, so 9 rows.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        int dividend = (mNumCells + offset) / mNumDays;//dividend 被除数
        int remainder = (mNumCells + offset) % mNumDays;//余
        int numRows = dividend + (remainder > 0 ? 1 : 0);
        return numRows;
    }

    /**
     * Centres one label per column: with half a column width w the centres are w, 3w, 5w and 7w,
     * and the baseline sits half a label size above the header bottom.
     */
    private void drawMonthDayLabels(Canvas canvas) {
        int y = MONTH_HEADER_SIZE - (MONTH_DAY_LABEL_TEXT_SIZE / 2  );
        int dayWidthHalf = (mWidth - mPadding * 2) / (mNumDays * 2);
        for (int i = 0; i < mNumDays; i++) {
            int x = (2 * i + 1) * dayWidthHalf + mPadding;
            int calendarDay = i + 1;
            mDayLabelCalendar.set(Calendar.WEEK_OF_MONTH, calendarDay);
            canvas.drawText("第"+ (i+1) + "周", x, y, mMonthDayLabelPaint);
        }
    }

    /**
     * Draws the 1-based month number between dashes, centred across the width, half the header
     * height plus one title text size down.
     */
    private void drawMonthTitle(Canvas canvas) {
        int x = (mWidth + 2 * mPadding) / 2;
        int y = (MONTH_HEADER_SIZE / 2) + (MONTH_LABEL_TEXT_SIZE / 1);
       StringBuilder stringBuilder = new StringBuilder(getMonthAndYearString());
        stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));
        canvas.drawText( "—  "+(mMonth+1)+"月" +"  —", x, y, mMonthTitlePaint);
    }

    /**
     * Days from the week start to the 1st, 0 to 6. Example: the 1st on a Wednesday (4) with week
     * start Sunday (1) gives 3; the 1st on a Sunday (1) with week start Monday (2) gives 1 + 7 - 2
     * = 6.
     */
    private int findDayOffset() {
        //计算offset
        return (mDayOfWeekStart < mWeekStart ? mDayOfWeekStart+7 : mDayOfWeekStart) - mWeekStart;
    }

    /**
     * The flags drop day and year, so the formatted text holds the month of mCalendar alone.
     */
    private String getMonthAndYearString() {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_NO_YEAR;
        mStringBuilder.setLength(0);
        long millis = mCalendar.getTimeInMillis();
        return DateUtils.formatDateRange(getContext(), millis, millis, flags);
    }

    private void onDayClick(SimpleWeekAdapter.CalendarDay calendarDay) {
        if (mOnDayClickListener != null) {
	        // With isPrevDayEnabled every click is forwarded. Otherwise the month, year and day
	        // checks decide. calendarDay.month runs 1 to 12 and today.month 0 to 11.
	        if (isPrevDayEnabled || calendarDay.month != today.month + 1 || calendarDay.year != today.year || calendarDay.day >= today.monthDay) {
		        mOnDayClickListener.onDayClick(this, calendarDay);
	        }
        }
    }

    /**
     * @param month 日期
     * @param time 今日
     * @return 判读是不是同一天
     */
    private boolean sameDay(int month,Time time){
        return  mYear == time.year && mMonth == time.month && month == time.monthDay;
    }

    /**
     * @param month 日期
     * @param time 今日
     * @return 判读是不是 今日之前
     */
    private boolean prevDay(int month ,Time time){
    	return (mYear < time.year) ||
                (mYear == time.year && mMonth < time.month) ||
                (mMonth == time.month && month < time.monthDay);
    }

	/**
	 * Walks the days from 1 to mNumCells, stepping one day at a time until the first day that
	 * passes the week-start test, then seven days at a time, so each drawn cell is one week
	 * starting on that day.
	 */
	protected void drawMonthNums(Canvas canvas) {
		int paddingDay = (mWidth - 2 * mPadding) / (2 * mNumDays);
		// Baseline of the first row: the number text centred in a row below the header, less the
		// separator width.
		int y = ((mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2) - DAY_SEPARATOR_WIDTH + MONTH_HEADER_SIZE;
		int dayOffset = 0;
		int wday=0;
		double money=0.0;
		int day = 1;
		// yCNY puts the amount 1.5 number sizes below the range; yMen lifts the week label above
		// the range by a third of a label size plus one number size.
		int yCNY=3*MINI_DAY_NUMBER_TEXT_SIZE/2;//钱文字y坐标
		int yMen=MONTH_DAY_LABEL_TEXT_SIZE/3+MINI_DAY_NUMBER_TEXT_SIZE;
		Calendar calendar = Calendar.getInstance();
        
		String CNY = "";
		int dayxq=findDayOffset();
		while (day <= mNumCells) {
			// wday counts the whole weeks already passed, so this reads the current week's amount.
			// Example: 12345.0 shows as ￥1.23万 and 999.5 as ￥999.50. With no entry, operType 0
			// shows ￥0.00 and other types show nothing.
			if(cashierData!=null&&cashierData.size()>=wday+1){
				money=cashierData.get(wday).getMoy();
				if(money>=1000.0){
				CNY="￥"+String.format("%.2f", money/10000.0)+"万";
				}else{
				CNY="￥"+String.format("%.2f", money);
				}
			}else if(CalendarActivity.operType==0){
					CNY="￥"+"0.00";
			}
			else{
				CNY="";
			}
			//判断当天是不是周一
			if((day+dayxq)%7==2){
				int x=paddingDay*(1+2*dayOffset)+mPadding;
				canvas.drawText("第"+ CalendarUtils.getDaysTo(wday+1) +"周", x, y - yMen, mMonthDayLabelPaint);
				// All seven days fall in this month; only such weeks advance wday, so the next
				// week reads the next amount.
				if(day+6 <= mNumCells){//日期范围在本月
					wday+=1;
					// In the current month, weeks starting after today get the second colour and
					// no amount, and the rest get the first colour with their amount.
					if(calendar.get(Calendar.YEAR) == mYear && calendar.get(Calendar.MONTH) == mMonth){
			            if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
					            if (mHasToday && mToday == day) {
					            	mMonthNumPaint.setColor(mCurrentDayTextColor2);
					            	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					            } else {
					                mMonthNumPaint.setColor(mCurrentDayTextColor2);
					            	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					            }
					            canvas.drawText(mMonth+1+"."+day+"-"+(mMonth+1)+"."+(day+6), x, y, mMonthNumPaint);
					            dayOffset += 1;
					            // After mNumDays cells the column resets and the baseline moves
					            // down one row height.
					            if (dayOffset == mNumDays) {
					                dayOffset = 0;
					                y += mRowHeight;
					            }
					            day += 7;
					            continue;
						}else{
					            mMonthNumPaint.setColor(mCurrentDayTextColor);
			                    mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			                    
					            canvas.drawText(mMonth+1+"."+day+"-"+(mMonth+1)+"."+(day+6), x, y, mMonthNumPaint);
					            canvas.drawText(CNY, x, y + yCNY, mMonthMoneyNumPaint);
					            dayOffset += 1;
					            if (dayOffset == mNumDays) {
					                dayOffset = 0;
					                y += mRowHeight;
					            }
					            day += 7;
					            continue;
						}
					}
					 // Weeks of any month other than the current one always show range and amount
					 // in the first colour.
					 if (mHasToday && mToday == day) {
				        	mMonthNumPaint.setColor(mCurrentDayTextColor);
				        	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				     } else {
				            mMonthNumPaint.setColor(mCurrentDayTextColor);
				        	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				     }
					 canvas.drawText(mMonth+1+"."+day+"-"+(mMonth+1)+"."+(day+6), x, y, mMonthNumPaint);
				        canvas.drawText(CNY, x, y + yCNY, mMonthMoneyNumPaint);
				        dayOffset += 1;
				        if (dayOffset == mNumDays) {
				            dayOffset = 0;
				            y += mRowHeight;
				        }
				        day += 7;
				        continue;
				        
				}else{//另外一个月的日期
					// A week running into the next month is drawn only while fewer than five whole
					// weeks came before it. It does not advance wday, so it reads the entry after
					// the last whole week.
					if(wday<5){
						if(calendar.get(Calendar.YEAR) == mYear && calendar.get(Calendar.MONTH) == mMonth){
				            mMonthNumPaint.setColor(mCurrentDayTextColor2);
				        	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				            // In the current month the amount of this week appears only if it
				            // began on or before today.
				            if(day <= calendar.get(Calendar.DAY_OF_MONTH)){
				            	canvas.drawText(CNY, x, y + yCNY, mMonthMoneyNumPaint);
				            }
						}else{
							if(mHasToday && mToday == day ){
				            	mMonthNumPaint.setColor(mCurrentDayTextColor);
				            	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				            }else{
				                mMonthNumPaint.setColor(mCurrentDayTextColor);
				            	mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				            }
				            canvas.drawText(CNY, x, y + yCNY, mMonthMoneyNumPaint);
						}
						// The end is day day + 6 - mNumCells of the next month, shown as month 1
						// after December. Example: a 31-day month with a week starting on the 29th
						// ends on day 4.
						if(mMonth==11){
						 canvas.drawText(mMonth+1+"."+day+"-"+(1)+"."+(day+6-mNumCells), x, y, mMonthNumPaint);
						}else{
						canvas.drawText(mMonth+1+"."+day+"-"+(mMonth+1+1)+"."+(day+6-mNumCells), x, y, mMonthNumPaint);
						}
						dayOffset += 1;
				        if (dayOffset == mNumDays) {
				            dayOffset = 0;
				            y += mRowHeight;
				        }
					}
			        // Seven days on lands on the next week start; once that passes mNumCells the
			        // loop ends.
			        day += 7;
				}
			}else{
				day++;
			}
		}
	}

    protected Boolean mDrawRect;

    /**
     * Colour for current-month weeks that start after today and for the current month's week that
     * runs into the next month.
     */
    protected int mCurrentDayTextColor2;

    /**
     * Colour for all other weeks drawn by drawMonthNums.
     */
    protected int mCurrentDayTextColor;

    protected int mMonthTextColor;

    protected int mDayTextColor;

    protected int mDayNumColor;

    protected int mPreviousDayColor;

    protected int mSelectedDaysColor;

    protected int mMonthTitleBGColor;
    
    
    /**
     * Builds the statistics request for the shown month: day is the number of days covered by the
     * counted weeks from the first Monday, group is the week count (4 or 5), date is the last day
     * of the last counted week, and id and userType come from CalendarActivity.
     */
    private void net(){
    	HashMap<String , String> map= new HashMap<String, String>();
    	// Same term as getDayFromLocation(): the first Monday. Example: the 1st is a Wednesday with
    	// mWeekStart 1, so this is 6.
    	int startWeekday = (7 - findDayOffset() + 1) % 7 + 1;
    	int day=-1;
		// A fifth week is counted when the days left after whole weeks reach the first Monday.
		// Example: 31 days with the first Monday on the 6th gives 3 < 6, so day 28, group 4; with
		// the first Monday on the 1st, 3 >= 1 gives day 35, group 5.
		if(mNumCells%7>=startWeekday){
    		day=mNumCells/7*7+7;
    		map.put("day", day+"");
    		map.put("group", "5");
    		
    	}else{
    		day=mNumCells/7*7;
    		map.put("day",  day+"");
    		map.put("group", "4");
    		
    	}
		// everyday is the last day of the last counted week; past mNumCells it rolls into the next
		// month, and after December into month 1 of the next year. Example: 6 + 28 - 1 = 33 in a
		// 31-day month becomes day 2 of the next month. Parts are joined with dashes and not
		// zero-padded.
		int everyday=startWeekday+day-1;
		if(everyday>mNumCells){
			if(mMonth+2>12){
			map.put("date",(mYear+1)+"-"+1+"-"+(startWeekday+day-1-mNumCells));
			}else{
			map.put("date", mYear+"-"+(mMonth+2)+"-"+(startWeekday+day-1-mNumCells));
			}
		}else{
			map.put("date", mYear+"-"+(mMonth+1)+"-"+(startWeekday+day-1));
		}
		map.put("id", CalendarActivity.id);
		map.put("userType", CalendarActivity.userType);
		// The request runs on a background thread, and its result reaches cashierData only through
		// onPostExecute.
		MessageTask2 task2 = new MessageTask2();
		task2.execute(map);
    	
    }
    /**
     * Calculates the week that the given x and y position is in,
     * accounting for padding.
     * Returns the first day of that week, if any.
     */
    public SimpleWeekAdapter.CalendarDay getDayFromLocation(float x, float y) {
        int padding = mPadding;
        // Touches inside the side padding give null.
        if (x < padding || x > mWidth - mPadding) {
            return null;
        }
        // Row from the distance below the header; integer division truncates toward zero, so a
        // touch slightly inside the header still counts as row 0.
        int yDay = (int) (y - MONTH_HEADER_SIZE) / mRowHeight;
        // The column is the fraction of the inner width times mNumDays; adding row times mNumDays
        // gives the week cell index.
        int day = ((int) ((x - padding) * mNumDays / (mWidth - padding - mPadding))) + (yDay * (mNumDays));
        // Turns the cell index (one week per column) into a day of the month. The added term is
        // the same one net() computes. Example with mWeekStart 1 and the 1st on a Wednesday:
        // offset 3, (7 - 3 + 1) % 7 + 1 = 6, so column 2 of row 0 gives 2 * 7 + 6 = 20.
        day = day * 7 + (7 - findDayOffset() + 1) % 7 + 1;
        // Null for days outside the month.
        if(mMonth>11 || mMonth<0 || CalendarUtils.getDaysInMonth(mMonth, mYear)< day || day < 1 ){
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        //点击了当前月超出的日
        if(mYear == calendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == mMonth && calendar.get(Calendar.DAY_OF_MONTH) < day ){
            calendar.clear();
            return null;
        }
        // The month is passed 1-based, as onDayClick expects when it compares against today.month
        // + 1.
        SimpleWeekAdapter.CalendarDay cd = new SimpleWeekAdapter.CalendarDay(mYear, mMonth + 1, day);
        return cd;
    }

    /**
     * Every text paint centres its text, because the draw calls pass column centres as x.
     */
    protected void initView() {
        mMonthTitlePaint = new Paint();
        mMonthTitlePaint.setFakeBoldText(true);
        mMonthTitlePaint.setAntiAlias(true);
        mMonthTitlePaint.setTextSize(MONTH_LABEL_TEXT_SIZE);
        mMonthTitlePaint
                .setTypeface(Typeface.create(mMonthTitleTypeface, Typeface.BOLD));
        mMonthTitlePaint.setColor(mMonthTextColor);
        mMonthTitlePaint.setTextAlign(Align.CENTER);
        mMonthTitlePaint.setStyle(Style.FILL);

        mMonthTitleBGPaint = new Paint();
        mMonthTitleBGPaint.setFakeBoldText(true);
        mMonthTitleBGPaint.setAntiAlias(true);
        mMonthTitleBGPaint.setColor(mMonthTitleBGColor);
        mMonthTitleBGPaint.setTextAlign(Align.CENTER);
        mMonthTitleBGPaint.setStyle(Style.FILL);

        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setFakeBoldText(true);
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setColor(mSelectedDaysColor);
        mSelectedCirclePaint.setTextAlign(Align.CENTER);
        mSelectedCirclePaint.setStyle(Style.FILL);
        mSelectedCirclePaint.setAlpha(SELECTED_CIRCLE_ALPHA);

        mMonthDayLabelPaint = new Paint();
        mMonthDayLabelPaint.setAntiAlias(true);
        mMonthDayLabelPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
        mMonthDayLabelPaint.setColor(mDayTextColor);
        mMonthDayLabelPaint
                .setTypeface(Typeface.create(mDayOfWeekTypeface, Typeface.NORMAL));
        mMonthDayLabelPaint.setStyle(Style.FILL);
        mMonthDayLabelPaint.setTextAlign(Align.CENTER);
        mMonthDayLabelPaint.setFakeBoldText(true);

        mMonthNumPaint = new Paint();
        mMonthNumPaint.setAntiAlias(true);
        mMonthNumPaint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
        mMonthNumPaint.setStyle(Style.FILL);
        mMonthNumPaint.setTextAlign(Align.CENTER);
        mMonthNumPaint.setFakeBoldText(false);
        
        mMonthMoneyNumPaint = new Paint();
        mMonthMoneyNumPaint.setAntiAlias(true);
        mMonthMoneyNumPaint.setTextSize(MINI_DAY_NUMBER_MONEY_TEXT_SIZE);
        mMonthMoneyNumPaint.setColor(mMonthTextColor);
        mMonthMoneyNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mMonthMoneyNumPaint.setStyle(Style.FILL);
        mMonthMoneyNumPaint.setTextAlign(Align.CENTER);
        mMonthMoneyNumPaint.setFakeBoldText(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {  
    	drawMonthTitle(canvas);
        drawMonthNums(canvas); 
    }

    /**
     * 根据本月最后一天所在的周数决定显示一行还是两行
     */
     @Override
     protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ){

    	 // Takes the week of month of the last day with Monday as first weekday, minus one when
    	 // TimeUtils.getWeekOfDate2 of that date is not 2; a result of 5 gives two rows, any other
    	 // one row, and the width is taken from the spec as given.
    	 Calendar c = Calendar.getInstance();

    	SimpleDateFormat sdf;
    	 c.setFirstDayOfWeek(Calendar.MONDAY);
    	 c.set(mYear, mMonth, CalendarUtils.getDaysInMonth( mMonth, mYear));

    	 int weekOfMonth =c.get(Calendar.WEEK_OF_MONTH);
    	 sdf = new SimpleDateFormat("yyyy-MM-dd");
    	 Date date = c.getTime();
    	 String preMonday = sdf.format(date);
    	 if(TimeUtils.getWeekOfDate2(preMonday) != 2)
    		 weekOfMonth--;
         if( weekOfMonth == 5 )
             setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), (( mRowHeight *2) + MONTH_HEADER_SIZE));
         else
              setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), (( mRowHeight *1) + MONTH_HEADER_SIZE));
     }
     
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
    }

    /**
     * Returning true for every action, ACTION_DOWN included, keeps the gesture coming to this view
     * so ACTION_UP arrives; only ACTION_UP resolves a week and forwards it.
     */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                SimpleWeekAdapter.CalendarDay cd = getDayFromLocation(event.getX(), event.getY());
                if (cd != null) {
	                onDayClick(cd);
                }
                break;
        }
        return true;
    }

    /**
     * Resets the row count and requests a new layout; setMonthParams computes the row count again
     * from the month.
     */
    public void reuse() {
        mNumRows = DEFAULT_NUM_ROWS;//刷新
        requestLayout();
    }

    public void setMonthParams(HashMap<String, Integer> params) {
		// Throws only when month and year are both missing; if just one is missing, unboxing its
		// null value further down throws NullPointerException. The map is also kept as the view's
		// tag.
		if (!params.containsKey(VIEW_PARAMS_MONTH) && !params.containsKey(VIEW_PARAMS_YEAR)) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        setTag(params);
        // We keep the current value for any params not present
        if (params.containsKey(VIEW_PARAMS_HEIGHT)) {
            mRowHeight = params.get(VIEW_PARAMS_HEIGHT);
            if (mRowHeight < MIN_HEIGHT) {
                mRowHeight = MIN_HEIGHT;
            }
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_DAY)) {
            mSelectedBeginDay = params.get(VIEW_PARAMS_SELECTED_BEGIN_DAY);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_DAY)) {
            mSelectedLastDay = params.get(VIEW_PARAMS_SELECTED_LAST_DAY);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_MONTH)) {
            mSelectedBeginMonth = params.get(VIEW_PARAMS_SELECTED_BEGIN_MONTH);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_MONTH)) {
            mSelectedLastMonth = params.get(VIEW_PARAMS_SELECTED_LAST_MONTH);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_YEAR)) {
            mSelectedBeginYear = params.get(VIEW_PARAMS_SELECTED_BEGIN_YEAR);
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_LAST_YEAR)) {
            mSelectedLastYear = params.get(VIEW_PARAMS_SELECTED_LAST_YEAR);
        }

        mMonth = params.get(VIEW_PARAMS_MONTH);
        mYear = params.get(VIEW_PARAMS_YEAR);

        mHasToday = false;
        mToday = -1;

        // Day 1 is set after month and year, so DAY_OF_WEEK below is the weekday of the 1st that
        // findDayOffset needs.
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (params.containsKey(VIEW_PARAMS_WEEK_START)) {
            mWeekStart = params.get(VIEW_PARAMS_WEEK_START);
        } else {
            mWeekStart = mCalendar.getFirstDayOfWeek();
        }

        mNumCells = CalendarUtils.getDaysInMonth(mMonth, mYear);//单元格
        // Marks today when it falls in this month; mIsPrev is overwritten on each pass, so it ends
        // holding the result for the last day.
        for (int i = 0; i < mNumCells; i++) {
            final int day = i + 1;
            //设置当前日
            if (sameDay(day, today)) {
                mHasToday = true;
                mToday = day;
            }
            //是否是今日之前
            mIsPrev = prevDay(day, today);
        }

        mNumRows = calculateNumRows();

        // The statistics request is sent only with operType 0, after month, year, offset and day
        // count are all set. The amounts of a month shown before are dropped first.
        cashierData.clear();
        if(CalendarActivity.operType==0){
       net();
        }
    }
    @SuppressWarnings("unused")
	class MessageTask2 extends AsyncTask<HashMap<String, String>, Void, Response<List<DataAndMoney>>> {
    	@SuppressWarnings("unchecked")
		@Override
    	protected Response<List<DataAndMoney>> doInBackground(HashMap<String, String>... params) {
    		String str = HttpHelper.post("https://api.pay.example/wkb/trade/appStatistics", params[0]);
    		Response<List<DataAndMoney>> response = new Response<List<DataAndMoney>>();
    		List<DataAndMoney> cashierDatas;
    		if (str ==null)
    			response.code = -1;
    		else {

				try {
					JSONObject jsonObject = new JSONObject(str);
					response.code = jsonObject.optInt("code");
					response.message = jsonObject.optString("message");

					Gson gson = new Gson();
					Type type = new TypeToken<List<DataAndMoney>>(){}.getType();
					cashierDatas = gson.fromJson(jsonObject.optString("result"), type);
					response.result = cashierDatas;
				} catch (Exception e){
					response.code = -1;
					e.printStackTrace();
				}

    		}
    		return response;
    	}

    	@Override
    	protected void onPostExecute(Response<List<DataAndMoney>> response) {
    		super.onPostExecute(response);
    		int code  = response.code;
    		List<DataAndMoney> cashierDatas;
			// Data is replaced only on success with a non-empty list. An empty or failed result
			// keeps the entries, which setMonthParams emptied for this month. This runs on the UI
			// thread, the same thread onDraw reads cashierData on.
			if (code == 0) { //请求成功
				cashierDatas = response.result;
				if (cashierDatas !=null && cashierDatas.size()>0){
					//数据不为空

					cashierData.clear();
					cashierData.addAll(cashierDatas);
					invalidate();
				}
			}
    	}
    }
    /**
     * Only one listener is kept; with null, onDayClick forwards nothing.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    /**
     * Receives the view and a CalendarDay holding the year, the 1-based month and the first day of
     * the tapped week.
     */
    public static interface OnDayClickListener {
        public void onDayClick(SimpleWeekView simpleWeekView, SimpleWeekAdapter.CalendarDay calendarDay);
    }

}
