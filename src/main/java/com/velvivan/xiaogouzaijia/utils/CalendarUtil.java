/*
 * Calendar helpers behind a lazily created singleton: the current year, month and day, days per
 * month with the leap-year rule, and the weekday of a date. Methods that take a month expect 1 to
 * 12 and subtract one for Calendar, but getMonth returns Calendar's 0-based value. Each query
 * builds a fresh Calendar.getInstance(), so the instance holds no state. TestCalendar is a private
 * routine that prints sample calendar arithmetic to standard output.
 */
package com.velvivan.xiaogouzaijia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	private static CalendarUtil cu;

	private CalendarUtil() {
	}

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static CalendarUtil getInstance() {

		if (cu == null) {

			cu = new CalendarUtil();
		}

		return cu;
	}

	private void TestCalendar()
	{
		// 获取当前系统时间
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String sysTime = sdf.format(new Date());
		System.out.println(sysTime);

		// 使用Calendar获取时间数据
		Calendar calendar = Calendar.getInstance();

		// 设置为当前日期时间
		calendar.setTime(new Date());
		int nYear = calendar.get(Calendar.YEAR);
		System.out.println("YEAR is = " + String.valueOf(nYear));
		// 取得月数，0(Calendar.JANUARY)表示第一个月，11(Calendar.DECEMBER)表示最后一个月
		int nMonth = calendar.get(Calendar.MONTH);
		System.out.println("MONTH is = " + (nMonth+1));
		// 取得日数，一年中的第几天
		int nDay = calendar.get(Calendar.DAY_OF_YEAR);
		System.out.println("DAY_OF_YEAR is = " + nDay);
		// 取得日数，一月中的某一天
		nDay = calendar.get(Calendar.DAY_OF_MONTH);
		System.out.println("DAY_OF_MONTH = " +  String.valueOf(nDay));
		// 增加3小时后取得24小时制的小时数
		calendar.add(Calendar.HOUR_OF_DAY, 3);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		System.out.println("HOUR_OF_DAY + 3 = " + nHour);

		int nMinute = calendar.get(Calendar.MINUTE);
		System.out.println("MINUTE = " +  nMinute);

		// 增加分钟计算
		calendar.add(Calendar.MINUTE, 15); //15分钟
		nMinute = calendar.get(Calendar.MINUTE);
		System.out.println("MINUTE + 15 = " +  nMinute);
		// 增加分钟计算
		calendar.add(Calendar.MINUTE, -30); //减去30分钟
		nMinute = calendar.get(Calendar.MINUTE);
		System.out.println("MINUTE - 30 = " +  nMinute);

		String sCalendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(calendar.getTime());
		System.out.println(sCalendar);

		// 恢复当前时间
		calendar.setTime(new Date());
		sCalendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(calendar.getTime());
		System.out.println(sCalendar);

		// 时间比较
		Calendar calendar1 = Calendar.getInstance();
		// calendar was set to the current time before calendar1 was created, so five hours back
		// prints -1 and a net two hours ahead prints 1.
		calendar1.add(Calendar.HOUR, -5);
		System.out.println("时间比较：" + calendar1.compareTo(calendar));
		calendar1.add(Calendar.HOUR, 7);
		System.out.println("时间比较：" + calendar1.compareTo(calendar));
		calendar1.add(Calendar.HOUR, -2);
		System.out.println("时间比较：" + calendar1.compareTo(calendar));
	}

	/**
	 * 获取当前年
	 */
	public int getYear(){

		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 获取当前月
	 */
	public int getMonth(){

		// January is 0, so add one before passing this to getDaysOfMonth or getWeekDayOfMonth.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public int getMonthToDay(){

		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}


	/**
	 * 获取指定月的天数
	 */
	public int getDaysOfMonth(int year, int month){

		// For 2024 and month 2, isLeapYear returns true, so the result is 29.
		return getDaysOfMonth(isLeapYear(year), month);
	}

	/**
	 * 判断指定年是闰年还是平年
	 */
	public boolean isLeapYear(int year){
		boolean isLeap = false;
		//判断逻辑
		if( (year % 4 ==0 && year%100 != 0) || (year%400==0)){
			isLeap = true;
		}
		return isLeap;
	}

	/**
	 * 指定月份的第一天所在的星期几
	 */
	public int getWeekDayOfMonth(int year, int month){

		return getWeekDayOfMonth(year, month, 1);
	}

	/**
	 * 指定月份和日期所在的星期几
	 */
	public int getWeekDayOfMonth(int year, int month, int day){
		int week = 0;
		//设置时间
		Calendar calendar = Calendar.getInstance();
		// set keeps the current time of day, and the default lenient Calendar rolls day 31 of a
		// 30-day month into the next month.
		calendar.set(year, month-1, day);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result runs from 0 for
		// Sunday to 6.
		week = calendar.get(Calendar.DAY_OF_WEEK)-1;
		return week;
	}

	public String getDayToWeek(int year, int month, int day){
		String week = "";
		//设置时间
		Calendar cal = Calendar.getInstance();
		cal.set(year, month-1, day);

		int weekInt = cal.get(Calendar.DAY_OF_WEEK);
		// Maps each DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday) to its own label.
		switch (weekInt){
			case 1:
				week = "\u661f\u671f\u65e5";
				break;
			case 2:
				week = "\u661f\u671f\u4e00";
				break;
			case 3:
				week = "\u661f\u671f\u4e8c";
				break;
			case 4:
				week = "\u661f\u671f\u4e09";
				break;
			case 5:
				week = "\u661f\u671f\u56db";
				break;
			case 6:
				week = "\u661f\u671f\u4e94";
				break;
			case 7:
				week = "\u661f\u671f\u516d";
				break;
			default:
				week = "";
				break;
		}
		return week;
	}

	/**
	 * 获取指定月（1-12）的天数
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month){
		int daysOfMonth = 0;//默认值
		// A month outside 1 to 12 matches no case and returns 0.
		switch (month) {
			//31天
			case 1: // 1月
			case 3: // 3月
			case 5: // 5月
			case 7: // 7月
			case 8: // 8月
			case 10: // 10月
			case 12: // 12月
				daysOfMonth = 31;
				break;

			//30天
			case 4: // 4月
			case 6: // 6月
			case 9: // 9月
			case 11: // 11月
				daysOfMonth = 30;
				break;

			case 2: // 2月
				daysOfMonth = isLeapyear ? 29 : 28;
				break;
		}

		return daysOfMonth;
	}
}
