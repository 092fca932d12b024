/*
 * Static helpers for text shown in the app: truncation with ellipses, HTML tag stripping, money
 * and count formatting, relative-time labels built on DateUtil, random codes, MD5 hex digests, a
 * byte-inversion-plus-Base64 transform, version comparison, and mappings from numeric status codes
 * to Chinese display text. The methods share no state except the lazily created generator and
 * character table used by randomString. Many helpers go through the String overload of isEmpty,
 * which treats null, whitespace-only text and the word "null" in any case as empty, so they return
 * "" or null for such input instead of throwing.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.DateObj;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.conn.util.InetAddressUtils;

public class StringUtil {

	public  static String EMPTY = "";
	public static final String EMPTY_SYSM = "";
	public static final int SHORT_TITLE_LENGTH = 80;
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[\\w\\.-]+@[\\w\\.-]+\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
	
	/**
	 *
	 * description:截取字符串长度，已“...”为结尾
	 */
	public static String textOmit(String text, int length) {

		// TextUtils.isEmpty covers null and "", so both come back unchanged; a truncated result is
		// length + 3 characters long, e.g. "abcdef" with 4 gives "abcd...".
		if(!TextUtils.isEmpty(text)) {
			if (text.length() > length) {
				return  text.substring(0, length) +"...";
			}
		}
		return text;
	}
	/**
	 * Strips script blocks, then style blocks, then every remaining tag; doing the generic tag
	 * pass first would delete only the tags and leave script and style bodies as visible text. Any
	 * exception, including the NullPointerException from a null input, is logged and yields "".
	 */
	public static String htmlToText(String inputString) {
		String htmlStr = inputString; // 含html标签的字符串
		String textStr ="";
		java.util.regex.Pattern p_script;
		java.util.regex.Matcher m_script;
		java.util.regex.Pattern p_style;
		java.util.regex.Matcher m_style;
		java.util.regex.Pattern p_html;
		java.util.regex.Matcher m_html;

		try {
			// Lazy quantifiers end each block at its first closing tag, and [\s\S] lets the body
			// span line breaks.
			String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
			String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

			p_script = Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
			m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签

			p_style = Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
			m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签

			p_html = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签

			textStr = htmlStr;

		} catch (Exception e) {
			System.err.println("Html2Text: " + e.getMessage());
		}

		return textStr;// 返回文本字符串
	}
	/**
	 * Description 向下取整
	 */
	public static String roundroundDownString(double d){
		// BigDecimal.valueOf goes through the double's shortest decimal string, so 0.29 stays 0.29
		// instead of its binary expansion before the scale is cut.
		BigDecimal b=BigDecimal.valueOf(d);
		BigDecimal one = new BigDecimal("1");
		//再次设定精确度，不进行四舍五入
		b = b.setScale(2, BigDecimal.ROUND_DOWN);
		double bb = b.doubleValue();
		return String.format("%.2f", bb);
	}
	
	/**
	 * Description 四舍五入
	 */
	public static String roundTwotoString(double d){
		BigDecimal b=BigDecimal.valueOf(d);
		BigDecimal one = new BigDecimal("1");
		//再次设定精确度，四舍五入
		b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
		double bb = b.doubleValue();
		return String.format("%.2f", bb);
	}
	/**
	 * description:format 2
	 */
	public static String formatRoundTwotoString(double d){
		// Formats the raw double with no BigDecimal step, so it can round differently from
		// roundTwotoString on values that are not exact in binary.
		return String.format("%.2f", d);
	}
	/**
	 * description:获取话题阅读是量
	 */
    public static String getTopicNum(int browers,int joiners) {
		StringBuffer sb = new StringBuffer();

		// Counts under 10,000 print as integers; larger ones are divided as float and print with
		// float's own digits, e.g. 25000 gives "2.5万" and 12345 gives "1.2345万". The result looks
		// like "2.5万阅读 | 300参与".
		if (browers < 1e4) {
			sb.append(browers);
		}  else if (browers < 1e8){
			sb.append(browers/1e4f);
			sb.append("万");
		} else {
			sb.append(browers/1e8f);
			sb.append("亿");
		}
		sb.append("阅读 | ");
		
		if (joiners < 1e4) {
			sb.append(joiners);
		}  else if (joiners < 1e8){
			sb.append(joiners/1e4f);
			sb.append("万");
		} else {
			sb.append(joiners/1e8f);
			sb.append("亿");
		}
		sb.append("参与");
		return sb.toString()!=null?sb.toString():"";
	}
    
    public static String getLocalHostIp() {
    	try {
    		Enumeration<NetworkInterface> interfaces =NetworkInterface.getNetworkInterfaces();
    		while (interfaces.hasMoreElements()) {
    			NetworkInterface netWork = interfaces.nextElement();
    			Enumeration<InetAddress> ips = netWork.getInetAddresses();
    			while (ips.hasMoreElements()) {
    				InetAddress ip = ips.nextElement();
    				if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
    					return ip.getHostAddress();
    				}
    			}
    		}
    	} catch (SocketException e) {
    		Log.e("StringUtil", "获取本地ip地址失败");
    		e.printStackTrace();
    	}
    	return "127.0.0.1";
    }
    
    public static String fromCommunityToString(String name,int id,String type,String content) {
    	// Comparing against the literal means a null type reaches the final branch and produces
    	// the follow message; the recommand, hot and essence texts do not include the name.
    	if ("praise".equals(type)) {
			return name+"点赞了";
		} else if ("comment".equals(type)) {
			return name+content;
		} else if ("reply".equals(type)) {
			return name+content;
		} else if ("relation".equals(type)) {
			return name+"在新的故事中关联了您，点击查看详情。";
		} else if ("recommand".equals(type)) {
			return "推荐了您的动态";
		} else if ("hot".equals(type)) {
			return "您的长文章获得了热门标签";
		} else if ("essence".equals(type)) {
			return "您的长文章获得了精华标签";
		} else {
			return name +"关注了您";
		}
	}
    /**
	 * String - Date
	 */
	public static String fromDateCompareToString(String time) {
		try {
			// Values over 10 days show only the date, 1 to 10 days show "N天前", and anything under
			// one day goes to DateUtil.SoFar with elapsed milliseconds; any exception from parsing
			// yields "".
			long alldays = DateUtil.ToDayNumber(time,
					"yyyy-MM-dd HH:mm:ss");
			if (alldays > 10) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// The value from StringToSecTime is used as epoch milliseconds, both by new Date
				// and in the subtraction from currentTimeMillis.
				long value = Long.parseLong(DateUtil.StringToSecTime(time,"yyyy-MM-dd HH:mm:ss"));
				return format.format(new Date(value));
			} else if (alldays >= 1 && alldays <= 10) {
				return alldays + "天前";
			} else {
				long value = Long.parseLong(DateUtil.StringToSecTime(time,"yyyy-MM-dd HH:mm:ss"));
				return DateUtil.SoFar(System.currentTimeMillis() - value);
			}
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Milliseconds - Date
	 * 
	 * @param time
	 * @return
	 */
	public static String fromDateCompareToString(long time) {
		String formatTime = "";
		// Unlike the String overload, there is no exception handling; more than one day gives the
		// full Chinese date, exactly one gives "昨天", and zero or less goes to SoFar.
		long alldays = DateUtil.ToDayNumber(time);
		if (alldays > 1) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			formatTime = format.format(new Date(time));
		} else if (alldays == 1) {
			formatTime = "昨天";
		} else {
			formatTime = DateUtil.SoFar(System.currentTimeMillis() - time);
		}
		return formatTime;
	}
    //产生 随机字符串
	public static String getRandomString(int length){ 
	    // 36 symbols of lowercase letters and digits drawn uniformly from a new Random per call;
	    // zero or negative length gives "".
	    String str="abcdefghijklmnopqrstuvwxyz0123456789"; 
	    Random random=new Random(); 
	    StringBuffer sb=new StringBuffer(); 
	    for(int i=0;i<length;i++){ 
	      int number=random.nextInt(str.length()); 
	      sb.append(str.charAt(number)); 
	    } 
	    return sb.toString(); 
	   } 
	
	@SuppressLint("SimpleDateFormat")
	public static String computePetAge(String birthDateStr) {
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
		Date birthData = null;
		try {
			int currentYear = new Date(System.currentTimeMillis()).getYear();
			// Parses and re-formats with the same pattern, so the output is a normalized copy of
			// the input; a ParseException returns EMPTY.
			birthData =  format.parse(birthDateStr);
			return format.format(birthData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return EMPTY;
	}

	public static boolean isEmpty(String str){
		// Trimming first means " NULL " and "\t" both count as empty.
		if(str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null"))
			return true;
		
		return false;
	}
    
    public static boolean isContain(String str,String str2){
    	if(isEmpty(str)){
    		return false;
    	}else{
    		// Case-insensitive substring test, e.g. ("Hello", "LL") is true; an empty str2 matches
    		// any non-empty str, and a null str2 throws.
    		return -1 != str.toUpperCase().indexOf(str2.toUpperCase()) ;
    	}
    		
    }
    
	public static String toShortTitle(String title, int titleLength){
		if (isEmpty(title)) {
			return "";
		}
    	// Text exactly titleLength long is returned unchanged, whereas toShortString truncates at
    	// that length too.
    	return title.length() > titleLength ? title.substring(0, titleLength)+ "..." : title;
    }
    public static String encode(String string) {
    	String encode = "";
		try {
			// UTF-8 percent-encoding turns spaces into "+"; any exception, including a null
			// argument, leaves the result "".
			encode = URLEncoder.encode(string,"UTF-8");
		}catch (Exception e){}
		return encode;
	}
    public static String decode(String string) {
    	// The one-argument URLDecoder.decode uses the platform default charset, so it only mirrors
    	// encode where that default is UTF-8.
    	return  URLDecoder.decode(string);
	}

    public static String addFileURL(String url) {
		return "File://"+url;
	}

	public static String replaceFileURL(String url) {
		// Removes every occurrence of the case-sensitive prefix, not only a leading one.
		return url.replace("File://", "");
	}
    
    public static String toShortTitle(String title){
    	
    	return toShortTitle(title, SHORT_TITLE_LENGTH);
    }
    
    
    @SuppressLint("SimpleDateFormat")
    public static DateObj getDate(String date){
    	if(isEmpty(date)){
    		return null;
    	}
    	DateObj conDate = null;
		try {
    		conDate = new DateObj();
			// Expects year-month-day separated by hyphens; fewer than three parts or a non-numeric
			// part throws inside the try and the method returns null.
			String[] datestr = date.split("-");
			int year = Integer.valueOf(datestr[0]);
			int month = Integer.valueOf(datestr[1]);
			int day = Integer.valueOf(datestr[2]);
			conDate.setYear(year);
			conDate.setMonth(month);
			conDate.setDay(day);
		} catch (Exception e) {
			e.printStackTrace();
			conDate = null;
		}
    	
    	return conDate;
    }
   
    public static String getOrderSimplifyDate(String date){
    	// Appends a fixed " 14:00" to the original string, not to the normalized one, only when
    	// getSimplifyDate can parse it.
    	if(!isEmpty(getSimplifyDate(date))){
    		return date+" 14:00";
    	}else{
    		return EMPTY;
    	}
    }
    
    @SuppressLint("SimpleDateFormat")
	public static String getSimplifyDate(String dateStr){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
		try {
			return format.format(format.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return EMPTY;
    }
	
	public static String fomatSimplifyP(String content){
		if(!TextUtils.isEmpty(content)){
			// Both tags must be present before any are removed; other tags stay in place.
			if(content.contains("<p>")&&content.contains("</p>"))
			content=content.replace("<p>", "").replace("</p>", "");
		}
		return content;
	}
	
	public static boolean isEmail(String email) {
		// matches() requires the whole input to fit the pattern; a null email throws.
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
    
    
	public static String md5(String content) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes UTF-8 bytes and returns 32 lowercase hex characters; any failure, including
			// null content, returns null.
			digest.update(content.getBytes("UTF-8"));
			byte[] dataBytes = digest.digest();
			return byteArrayToHex(dataBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String byteArrayToHex(byte[] a) {  
		   StringBuilder sb = new StringBuilder();  
		   for(byte b: a)  
		      sb.append(String.format("%02x", b&0xff) ) ;  
		   return sb.toString();  
		}
	
	public static String getPrice0DoubleToString(String price) {
		// "0", "0.0" and empty-like input all become "0.00"; any other value is returned as given,
		// and non-numeric text throws NumberFormatException.
		return isEmpty(price) || Double.parseDouble(price)==0 ? "0.00" : price;
	}
	

	/**
	 * Zero counts as empty for the Integer, Double and Long overloads alike.
	 */
	public static boolean isEmpty(Integer value) {
		return value == null || value == 0;
	}

	public static boolean isEmpty(Double value) {
		return value == null || value == 0;
	}

	public static boolean isEmpty(Long value) {
		return value == null || value == 0;
	}

	public static String getCode(int num) {
		Random random = new Random();
		String result = "";
		for (int i = 1; i <= num; i++) {
			// nextInt(36) picks an index 0..35 into the 36-character table below, and substring
			// takes exactly that one character.
			int intVal = random.nextInt(36);
			String strVal = "";
			strVal = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
			result += strVal.substring(intVal, intVal + 1);
		}
		return result;
	}
	
	/**
	 * 展示10位，后面的都以...显示
	 * @param content
	 * @return
	 */
	public static String getAddress(String content) {
		if (!TextUtils.isEmpty(content)) {
			return (content.length() > 10 ? content.substring(0, 10) + "..." : content);
		}
		return "";
	}
	public  static boolean isEnglishLetters(String str) {
		// True when at least one ASCII letter appears anywhere, e.g. "中a" is true; the pattern is
		// compiled on every call.
		Pattern pattern = Pattern.compile("[a-zA-Z]");
		Matcher isEnglishLetters = pattern.matcher(str);
		if (isEnglishLetters.find()) {
			return true;
		}
		return false;
	}

	public static boolean isContainCN(String str) {
		// Matches any single character in the CJK range U+4E00 to U+9FA5; one such character is
		// enough.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher isContainCN = pattern.matcher(str);
		if (isContainCN.find()) {
			return true;
		}
		return false;
	}

	public static boolean isBlankOrlLine(String str) {
		// True if any newline, tab, carriage return or space occurs; a null str throws.
		return str.contains("\n") || str.contains("\t") || str.contains("\r") || str.contains(" ");
	}

	public static String getSubString(String str, int length) {
		if (!isEmpty(str)) {
			if (str.length() > length) {
				// Unlike the other truncators this one appends two dots.
				return str.substring(0, length) + "..";
			} else {
				return str;
			}
		}
		return "";
	}

	/**
	 * 验证邮政编码
	 * 
	 * @param zipcode
	 * @return boolean
	 */
	public static boolean validZipCode(String zipcode) {
		// Exactly five ASCII digits, nothing before or after.
		return Pattern.compile("^[0-9]{5}$").matcher(zipcode).matches();
	}

	public static String fillWithZero(String str, int size) {

		// Left-pads with zeros, e.g. ("7", 3) gives "007"; strings already at or past size are
		// unchanged.
		while (str.length() < size)
			str = "0" + str;

		return str;
	}
	/**
     * 分离字符串得到客户姓和名
     * @param fullName
     * @return
     */
    public static String[] analyFullName(String fullName){
    	String[] customerName = new String[2];
    	if(fullName.indexOf(" ") == -1){
    		customerName[0] = fullName;
    		customerName[1] = "";
    	}else{
    		// Splits at the last space, so "A B C" gives "A B" and "C"; with no space the whole
    		// name lands in the first slot and the second is "".
    		customerName[0] = fullName.substring(0, fullName.lastIndexOf(" "));
    		customerName[1] = fullName.substring(fullName.lastIndexOf(" ")+1);
    	}
    	return customerName;
    }
    
    public static String converNum(Double num) {
			BigDecimal b = BigDecimal.valueOf(num);
			// 再次设定精确度，四舍五入
			b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			return b.toString();
	}
    
    
    public static String encrypt(String text) {
		if (text == null || text.length() == 0)
			return "";
		byte[] arrayByte = text.getBytes();
		for (int i = 0; i < arrayByte.length; i++)
			arrayByte[i] = Integer.valueOf(arrayByte[i] ^ 0xFF).byteValue();

		return android.util.Base64.encodeToString(arrayByte, android.util.Base64.NO_WRAP)
				.replaceAll("\n", "");
	}

    public static String decrypt(String text) {
		if (text == null || text.length() == 0)
			return "";
		try {
			// Reverses encrypt: Base64 decode, invert each byte again, then trim, so
			// decrypt(encrypt(s)) equals s.trim() when both sides use the same default charset;
			// bad Base64 yields "".
			byte[] arrayByte = android.util.Base64.decode(text,
					android.util.Base64.NO_WRAP);
			for (int i = 0; i < arrayByte.length; i++)
				arrayByte[i] = Integer.valueOf(arrayByte[i] ^ 0xFF).byteValue();

			return new String(arrayByte).trim();
		} catch (Exception e) {

		}
		return "";
	} 
    
    public static Spanned getHtmlString(String text,String espStr){
    	if(isEmpty(text)){
    		return null;
    	}
    	if(isEmpty(espStr)){
    		return null;
    	}
    	Spanned s= null;
    	String s1 = text;
    	String s2 = espStr;
    	Spannable sp = new SpannableString(s1 + s2);  
        // The true flag makes 20 a device-independent size; only the text part is enlarged and the
        // suffix keeps the view's default size.
        sp.setSpan(new AbsoluteSizeSpan(20,true), 0, s1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
        s= sp;
    	return s;
    }
    
    public static Spanned getHtmlStringByInclude(String text,String espStr){
    	if(isEmpty(text)){
    		return null;
    	}
    	if(isEmpty(espStr)){
    		return null;
    	}
    	Spanned s= null;
    	String s1 = text;
    	String s2 = espStr;
    	// When text already ends with the suffix, its last occurrence is cut off first so it is
    	// not doubled: ("12元", "元") becomes a large "12" followed by "元".
    	if(!s1.endsWith(s2)){   		
    		s = getHtmlString(s1, s2);
    	}else{    		
    		s = getHtmlString(s1.substring(0, s1.lastIndexOf(s2)), s2);
    	}
    	return s;
	}
    
    /**
	 * @param sInput 传入的字符串
	 * @return 转换为半角后的字符串
	 */
	public static String setTextComposition(String sInput) {		
		char[] chars = sInput.toCharArray();
	    for (int i = 0; i < chars.length; i++){
	        // Maps the ideographic space to an ASCII space and each full-width character U+FF01 to
	        // U+FF5E down by 65248 to ASCII 0x21 to 0x7E, e.g. U+FF21 becomes 'A'.
	        if (chars[i] == '　') {
	            chars[i] = ' ';
	        } else if (chars[i] > '\uff00' && chars[i] < '｟'){
	            chars[i] = (char)(chars[i] - 65248);
	        }
	    }
	    return new String(chars);
	}
    
    /**
     * 模糊过滤查找关键字
     * @return
     */
    public static String StringFilter(String str) throws PatternSyntaxException {       
    	 // Full-width brackets and exclamation mark become ASCII first, then 『 and 』 are deleted
    	 // and the result trimmed.
    	 str = str.replaceAll("【", "[").replaceAll("】", "]")  
    		        .replaceAll("！","!");//替换中文标号  
    	 String regEx="[『』]"; // 清除掉特殊字符  
    	 Pattern p = Pattern.compile(regEx);  
    	 Matcher m = p.matcher(str);  
    	return m.replaceAll("").trim();
    }  
    
    /**
     * 提取字符串中的数字和中文
     * @param str
     * @return
     */
    public static String[] formantValueAndUnit(String str) {
    	// The first entry keeps only digits and dots, the second only CJK characters, %, ℃ and
    	// ASCII letters, so "36.5℃" gives "36.5" and "℃".
    	String[] results = {str.replaceAll("[^.\\d]", ""),str.replaceAll("[^\\u4e00-\\u9fa5%℃a-zA-Z]", "")};
		return results;
    }
    
    private static String getHashStr(int value) {
		// One uppercase hex digit for 0..15; any other value falls through to "0".
		switch (value) {
		case 0:
			return "0";
		case 1:
			return "1";
		case 2:
			return "2";
		case 3:
			return "3";
		case 4:
			return "4";
		case 5:
			return "5";
		case 6:
			return "6";
		case 7:
			return "7";
		case 8:
			return "8";
		case 9:
			return "9";
		case 10:
			return "A";
		case 11:
			return "B";
		case 12:
			return "C";
		case 13:
			return "D";
		case 14:
			return "E";
		case 15:
			return "F";
		}
		return "0";
	}
    
    //版本号比较，新版本高于旧版本时返回true
    public static boolean CompareVersion(String newversion, String oldversion) {
    	if(newversion.equals(oldversion)) {
    		return false;
    	}
    	boolean res = false;
    	String[] newversions = newversion.split("\\.");
    	String[] oldversions = oldversion.split("\\.");
    	int length1 = newversions.length;
    	int length2 = oldversions.length;
    	int newlength = length1 > length2 ? length2 : length1; //字符串长短不一，短的套长的
    	for(int i=0;i<newlength;i++) {
    		// Segments are compared numerically at the first difference, so "1.10" beats "1.9"; a
    		// differing non-numeric segment throws NumberFormatException.
    		if(newversions[i].equals(oldversions[i])) { //如果相等，先区分secondversion
    			continue;
    		}else {
    			int k = Integer.parseInt(newversions[i]);
    			int j = Integer.parseInt(oldversions[i]);
    			return k > j; //数值区分
    		}
    	}
    	// With an equal common prefix the longer version wins, so "1.2.1" beats "1.2" and "1.0"
    	// beats "1".
    	if(length1 != length2 && length1 > length2) { //字符长度判断
    		res = true;
    	}
		return res;
	}
    public static final String randomString(int length) {
        // Non-positive lengths return null rather than "".
        if (length < 1) {
            return null;
        }
        if (randGen == null) {
            randGen = new Random();
            // Digits appear twice in the 72-entry table, so each digit is twice as likely as each
            // letter; the generator and table are created on the first call and reused.
            numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" +
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        }
        char[] randBuffer = new char[length];
        for (int i=0; i<randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return new String(randBuffer);
    }
    private static Random randGen = null;
    private static char[] numbersAndLetters = null;
    /**
     * 替换换行
     */
    public static String replaceStringNullN(String content) {
    	// Removes carriage returns, newlines, tabs and ASCII spaces, but not other whitespace.
    	return content.replaceAll("\r|\n|\t", "").replace(" ", "");
    }
    
    public static String toShortString(String content, int length) {
    	if (isEmpty(content)) {
			return "";
		}
    	return content.length() >= length ? content.substring(0, length) + "...": content;
    }


	/**
	 * 获取随机色
	 * @return
	 */
	public static String getColorRandom() {
		// a lies in 0..224 and is written as two hex digits, e.g. 200 gives 12 and 8, so "C8".
		int a = (int) (Math.random() * 225);
		int c = a / 16;
		int d = a % 16;
		return getHashStr(c) + getHashStr(d);
	}

	public static String distanceCountString(Context context, double count) {
		// count is taken in kilometres: exactly 0 shows nearby, over 100 shows remote, under 1
		// (negatives included) shows whole metres, e.g. 0.35 gives "350" plus the metre string.
		if(count==0){
			return context.getString(R.string.nearby);
		}else if(count>100){
			return context.getString(R.string.remote);
		}else if(count<1){
			return (int)(count*1000)+context.getString(R.string.m);
		}else{
			return Arith.round(count,1)+context.getString(R.string.km);
		}
	}

	public static String textLetterSpacing(String text) {
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<text.length();i++) {
			sb.append(text.charAt(i));
			// Inserts two spaces between characters with none at the end, so "abc" becomes "a  b
			// c".
			if(i<text.length() - 1) {
				sb.append("  ");
			}
		}
		return sb.toString();
	}

	public static String getNotNullString(String str) {
		if (isEmpty(str)) {
			return "";
		}
		return str;
	}

    /**
     * The url and sizes are placed into the iframe markup as given.
     */
    public static String getWebVideoUrl(String url,int width,int height){
		return "<html><body>"
				+"<iframe height="+"\""+height+"\""+"width="+"\""+width+"\""+ "src= "+"\""+url+"\" frameborder=0 allowfullscreen>"+"</iframe>"+
				"</body></html>";
	}
    public static String getWebVideoUrl(String url){
		return "<html><body>"
				+"<iframe height=\"100%\"width=\"100%\"src= "+"\""+url+"\" frameborder=0 allowfullscreen>"+"</iframe>"+
				"</body></html>";
	}
	public static String fromFamilyStateToString(int state) {
    	String result = "未申请寄养";
    	// Only 1, 3, 5 and 8 have their own texts; every other state, 0 included, shows the
    	// not-applied text.
    	switch (state) {
			case 1:
				result = "审核中";
				break;
			case 3:
				result = "审核未通过";
				break;
			case 5:
				result = "客服下架";
				break;
			case 8:
				result = "允许上架";
				break;
			default:
				result = "未申请寄养";
				break;
		}
    	return result;
	}
	public static String fromFamilyToString(int type) {
    	String result = "宠物主人";
    	// 0 means pet owner; any other value means foster family.
    	switch (type) {
			case 0:
				result = "宠物主人";
				break;
			default:
				result = "寄养家庭";
				break;
		}
    	return result;
	}
	public static String fromFamilyTypeToString(int type) {
    	String result = "普通用户";
    	// 0, 1 and 2 map to their own texts; unknown values fall back to the ordinary-user text.
    	switch (type) {
			case 0:
				result = "普通用户";
				break;
			case 1:
				result = "寄养家庭申请中";
				break;
			case 2:
				result = "寄养家庭用户";
				break;
			default:
				result = "普通用户";
				break;
		}
    	return result;
	}

	public static String fromOrderChangeTypeToString(int type) {
    	String str = "";
    	// Types other than 1 and 2 give "".
    	switch (type) {
			case 1:
				str = "订单状态改变";
				break;
			case 2:
				str = "订单价格发生变化";
				break;
		}
		return str;
	}

}
