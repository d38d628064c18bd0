/*
 * Parses two fixed date strings with SimpleDateFormat and prints the resulting Date objects,
 * checking two timestamp formats; any parse failure is printed as a stack trace.
 */
package galleza.com.newscrow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CheckDate {

	    public static void main(String[] args) {
		        Date dt = null;
		        try
		        {
		             SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		            // The first text is read as UTC, so printing it shows that instant converted
		            // to the JVM's default zone.
		            df.setTimeZone(TimeZone.getTimeZone("UTC"));
		            dt = df.parse("2019-07-14 16:22:50");
		            System.out.println(dt);
		             // No zone is set here, so this text is read in the default zone; hh covers 1
		             // to 12, and 13 is still accepted because parsing is lenient by default.
		             SimpleDateFormat df_date2 = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss", Locale.US);

		            Date dtDate2 = df_date2.parse("Mon, 27 May 2019 13:33:32");

		            System.out.println(dtDate2);

		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
	    }
}
