/*
 * Static helpers that turn text into numbers, dates and booleans, and format numbers and dates for
 * display. They also resolve "@string/" references into Android string resources and map
 * measurement modes to and from one-letter codes and text ids. All number formatting goes through
 * the NumberFormat-based overload. The shorter overloads call it with -1, meaning "leave this
 * setting unset".
 */
package zurc.paco.utils;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import zurc.paco.PacoConstants;
import zurc.paco.R;

public class Utils {

	public static final int DEFAULT_DECIMALS = 2;

	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch(NumberFormatException e) {
			// Null or non-numeric text gives 0.
			return 0;
		}
	}

	public static double parseDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch(NumberFormatException e) {
			return Double.NaN;
		}
	}

	public static boolean parseBoolean(String text) {
		// Only the exact string "T" is true; "t", "true" and null are false.
		return "T".equals(text);
	}

	/**
	 * @param text Formato esperado: "DD/MM/AAAA HH:MM:SS"
	 * @return La fecha parseada o null si el texto es nulo o si su formato no es el correcto.
	 */
	public static Date parseDate(String text) {
		if(text == null) return null;
		// Removing slashes, colons and whitespace turns "DD/MM/AAAA HH:MM:SS" into 14 digits. A
		// 12-digit form without seconds is also accepted, with seconds set to 0.
		String s = text.replaceAll("[/:\\s]", "");
		if(s.length() != 12 && s.length() != 14) return null;
		if(!s.matches("[0-9]+")) return null;
		int d = Integer.parseInt(s.substring(0, 2));
		// Calendar months are zero-based, hence the minus one.
		int m = Integer.parseInt(s.substring(2, 4)) - 1;
		int y = Integer.parseInt(s.substring(4, 8));
		int H = Integer.parseInt(s.substring(8, 10));
		int M = Integer.parseInt(s.substring(10, 12));
		int S = s.length() < 14 ? 0 : Integer.parseInt(s.substring(12, 14));
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());
		// Out-of-range fields are not rejected here. The default lenient calendar rolls them over,
		// so day 32 of month 01 becomes the first of the next month.
		cal.set(y, m, d, H, M, S);
		return cal.getTime();
	}

	public static String formatText(double n) {
		return formatText(n, DEFAULT_DECIMALS, -1, -1, -1, false);
	}

	public static String formatText(double n, int decimals) {
		return formatText(n, decimals, -1, -1, -1,false);
	}

	public static String formatText(double n, int decimals, int maxIntegerDigits, int minIntegerDigits, int minDecimals, boolean grouping, int base) {
		if(base == 10) {
			return formatText(n, decimals, maxIntegerDigits, minIntegerDigits, minDecimals, grouping);
		} else {
			// n is truncated toward zero and written in upper case, left-padded with zeros to
			// maxIntegerDigits. For example, 255.9 in base 16 with width 4 gives "00FF". The
			// decimal and grouping settings play no part in this branch.
			String r = Long.toString((long)n, base).toUpperCase();
			while(r.length() < maxIntegerDigits) r = "0" + r;
			return r;
		}
	}

	public static String formatText(double n, int decimals, int maxIntegerDigits, int minIntegerDigits, int minDecimals, boolean grouping) {
		// NaN and infinities print as "?".
		if(Double.isInfinite(n) || Double.isNaN(n)) return "?";
		// The result follows the default locale, so the decimal and grouping separators vary by
		// device.
		NumberFormat nf = NumberFormat.getInstance();
		// A non-negative decimals value fixes the fraction digits exactly, so 2.5 with 2 gives
		// "2.50". A negative value allows up to 10 fraction digits with no minimum.
		if(decimals >= 0) {
			nf.setMaximumFractionDigits(decimals);
			nf.setMinimumFractionDigits(decimals);
		} else {
			nf.setMaximumFractionDigits(10);
		}
		// Applied after decimals, so it overrides that minimum; NumberFormat raises the maximum if
		// this minimum exceeds it.
		if(minDecimals >= 0) nf.setMinimumFractionDigits(minDecimals);
		// Integer-digit limits apply only when maxIntegerDigits is given. The maximum drops
		// high-order digits, so 1234 with a maximum of 2 prints "34".
		if(maxIntegerDigits >= 0) {
			if(minIntegerDigits >= 0) nf.setMinimumIntegerDigits(minIntegerDigits);
			nf.setMaximumIntegerDigits(maxIntegerDigits);
		}
		nf.setGroupingUsed(grouping);
		return nf.format(n);
	}

	public static String formatVoltageText(double v) {
		// Values below 0.8 get two decimals; all others, and NaN, get one. For example, 0.61 gives
		// "0.61" and 12.34 gives "12.3".
		if(!Double.isNaN(v) && v < 0.8)
			return formatText(v, 2);
		return formatText(v, 1);
	}

	public static String formatCurrentText(double a) {
		// Values above 10 get one decimal and the rest get two; NaN takes the two-decimal path and
		// prints "?".
		if(!Double.isNaN(a) && a > 10)
			return formatText(a, 1);
		return formatText(a, 2);
	}

	public static String getTextDate(Date data) {
		GregorianCalendar calendar = new GregorianCalendar();
		// A null date formats the current moment, in the same form parseDate accepts, with the
		// month made one-based again.
		calendar.setTime(data != null? data : new Date());
		return String.format("%02d/%02d/%04d %02d:%02d:%02d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	public static String getString(Context context, String text) {
		// A null context or null text gives an empty string.
		if(context == null) return "";
		if(text == null) return "";
		if(!text.startsWith("@string/")){
			return text;
		}
		// Drops the 8-character "@string/" prefix, leaving the field name.
		String textKey = text.substring(8);
		try {
			//Look up the resource id by its field name in R.string.
			return context.getString(R.string.class.getField(textKey).getInt(null));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// If the field is missing or reflection fails, the original "@string/..." text is returned
		// unchanged.
		return text;
	}

	public static int getStringToMode(String textMode) {
		// getModeToString reverses this mapping; anything else, including null, gives MODE_RTIERRA.
		if("C".equals(textMode))
			return PacoConstants.MODE_CONTACTO;
		if("P".equals(textMode))
			return PacoConstants.MODE_PASO;
		else
			return PacoConstants.MODE_RTIERRA;

	}

	public static String getModeDescriptionTextId(int mode) {
		// Unknown modes fall back to the same id as MODE_RTIERRA.
		switch (mode) {
		case PacoConstants.MODE_PASO:
			return "vstep";
		case PacoConstants.MODE_CONTACTO:
			return "vcontact";
		case PacoConstants.MODE_RTIERRA:
			return "rground";
		default:
			return "rground";
		}
	}

	public static String getModeToString(int mode) {
		// Unknown modes give "?", which getStringToMode reads back as MODE_RTIERRA.
		switch (mode) {
		case PacoConstants.MODE_PASO:
			return "P";
		case PacoConstants.MODE_CONTACTO:
			return "C";
		case PacoConstants.MODE_RTIERRA:
			return "R";
		default:
			return "?";
		}
	}

}
