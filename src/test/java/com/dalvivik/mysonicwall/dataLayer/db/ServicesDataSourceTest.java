/*
 * Stores three renewal services that expire 20 days ago, in 100 days and in 200 days. Their dates
 * are written in US English under a German device locale. The test then asks for those due within
 * 180 days.
 */
package com.dalvivik.mysonicwall.dataLayer.db;

import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The renewal days window reads the server's English dates whatever the device's language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "de")
public class ServicesDataSourceTest {

    @Test
    public void keepsServicesDueWithinTheDaysInAnyLanguage() {
        ServicesDataSource db = new ServicesDataSource(RuntimeEnvironment.getApplication());
        db.open();
        for (int days : new int[]{-20, 100, 200}) {
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.DAY_OF_MONTH, days);
            RenewalService service = new RenewalService();
            service.serviceID = "S" + days;
            service.serialNo = "0017C3A94E76";
            service.prodID = "SEN-570";
            // Locale.US gives English month names such as "Mar", where the German default would
            // not.
            service.expDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(expiry.getTime());
            db.createRenewalService(service, "alex@example.com");
        }
        List<RenewalService> due = db.getRenewalServicesWithFilter("alex@example.com", 180);
        // The expired service and the 100-day one count, while the 200-day one falls outside the
        // window. S100 is expected second.
        assertEquals(2, due.size());
        assertEquals("S100", due.get(1).serviceID);
    }
}
