/*
 * Exercises the registration screen against the test backend. A serial and auth code are typed,
 * the backend validates them, and Register sends a registration whose JSON the tests read back
 * through lastRegistration. The helpers keep the needed order: open shows the screen, validate
 * waits until validation and the product-group reply have both landed, and register waits for the
 * form to clear as the sign of success. Further tests cover the secure-upgrade replacement dialog
 * with its trade-in or survey branch, the competitive transfer sheet, zero-trust and policy-server
 * fields, data centres, CDP locations and auth-code dash formatting.
 */
package com.dalvivik.mysonicwall.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.adapters.ProductsAdapter;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.TransferConfirmBottomFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 12-14: register a unit by serial and auth code; secure upgrade; data centre, zero trust, policy server, CDP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegistrationTest {

    /**
     * Set by open or Ui.main in each test, and read by every helper.
     */
    private MainActivity main;

    @Test
    public void registeredUnitIsAmongProducts() {
        open();
        // A mismatched pair, so the status must show the mismatch message and Register stays off.
        enter("0017C4E7A9D3", "HK7MTTTT");
        Wait.until(() -> Ui.shown(main, R.id.tvStatus));
        assertEquals(main.getString(R.string.reg_serial_auth_missmatch), Ui.text(main, R.id.tvStatus));
        assertFalse(main.findViewById(R.id.btnRegister).isEnabled());

        // The matching pair; validate returns once Register is on and the groups are shown.
        validate("0017C4E7A9D3", "HK7MRP4W");
        // Tapping Register with no friendly name puts the error on the name field and sends
        // nothing, so no registration is recorded yet.
        Ui.tap(main, R.id.btnRegister);
        TextInputLayout name = (TextInputLayout) main.findViewById(R.id.tilFriendlyName);
        assertEquals(main.getString(R.string.reg_empty_friendlyName), name.getError().toString());
        assertNull(Backend.current().lastRegistration());

        register("Lab unit");
        // A plain unit is registered with zero trust off.
        assertFalse(Backend.current().lastRegistration().get("isZTAplies").getAsBoolean());
        ((SwipeRefreshLayout.OnRefreshListener) Ui.drawer(main, R.id.nav_product)).onRefresh();
        ProductsAdapter products = (ProductsAdapter) ((RecyclerView) main.findViewById(R.id.rvProducts)).getAdapter();
        // Five products appear once the new unit is in the refreshed list. The names are joined
        // with a trailing ; so the match ends at a name boundary.
        Wait.until(() -> products.getItemCount() == 5);
        String names = "";
        for (int i = 0; i < products.getItemCount(); i++) {
            names += products.getItemAt(i).friendlyName + ";";
        }
        assertTrue(names.contains("Lab unit;"));
    }

    @Test
    public void secureUpgradeTradesInAChosenUnit() {
        AlertDialog types = startSecureUpgrade();
        // The neutral button opens the terms text in a new dialog.
        types.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Wait.idle();
        TextView terms = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(terms.getText().toString().startsWith("Secure upgrade terms"));

        // Tapping Register again brings back the replacement-type dialog; item 0 then OK leads to
        // the trade-in spinner.
        Ui.tap(main, R.id.btnRegister);
        types = replacementDialog();
        types.getListView().performItemClick(null, 0, 0);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner units = (Spinner) main.findViewById(R.id.spinnerTradeRepl);
        Wait.until(units::isShown);
        // With the spinner left at its first entry, Register answers with the select prompt, so
        // that entry counts as no choice.
        assertEquals(3, units.getCount());
        Ui.tap(main, R.id.btnRegister);
        assertEquals("Please select trade-in serial number", Ui.text(main, R.id.tvStatus));
        // Position 2 is the unit sent as tradeInSerialnumber below.
        select(units, 2);
        Ui.tap(main, R.id.btnRegister);
        // The new unit appearing in the backend's product list marks the registration as done.
        Wait.until(() -> hasProduct("0017C9F3D6A4"));
        JsonObject sent = Backend.current().lastRegistration();
        assertEquals("DALVIVIK REPLACEMENT", sent.get("replacementType").getAsString());
        assertEquals("0017C3D4F9A7", sent.get("tradeInSerialnumber").getAsString());
    }

    @Test
    public void competitiveReplacementAsksTheSurvey() {
        AlertDialog types = startSecureUpgrade();
        // Item 1 picks the competitive branch, which opens a survey dialog instead of the trade-in
        // spinner.
        types.getListView().performItemClick(null, 1, 1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idle();
        Dialog survey = ShadowDialog.getLatestDialog();
        ((TextView) survey.findViewById(R.id.etSecComp1)).setText("Other vendor");
        ((TextView) survey.findViewById(R.id.etSecComp3)).setText("Too slow");
        // Only the first and third answers are filled, yet submitting still registers; the first
        // answer goes out as the first survey entry.
        survey.findViewById(R.id.btnSubmit).performClick();
        Wait.until(() -> hasProduct("0017C9F3D6A4"));
        JsonObject sent = Backend.current().lastRegistration();
        assertEquals("COMPETITIVE REPLACEMENT", sent.get("replacementType").getAsString());
        assertEquals("Other vendor", sent.getAsJsonArray("arrSurveyResponse").get(0).getAsJsonObject().get("questionAnswer").getAsString());
    }

    @Test
    public void competitiveTransferNeedsAllThreeDetails() {
        main = Ui.main();
        // Shows the transfer sheet directly with the competitive-replacement key and the unit's
        // serial, code and name; the empty strings and list fill the other arguments.
        TransferConfirmBottomFragment.newInstance(TransferConfirmBottomFragment.KEY_COMPETITIVE_REPLACEMENT, "0017C9F3D6A4",
                "WX6TFC9K", "New head office", "", "", new ArrayList<>(), "").show(main.getSupportFragmentManager(), "transfer");
        Wait.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etSecComp1)).setText("Other vendor");
        ((TextView) sheet.findViewById(R.id.etSecComp2)).setText("Edge 200");
        ((TextView) sheet.findViewById(R.id.etSecComp3)).setText("EDG200118");
        // The button follows the text: all three competitor fields filled turn it on, and clearing
        // the second turns it off again.
        assertTrue(sheet.findViewById(R.id.btnTransferProduct).isEnabled());
        ((TextView) sheet.findViewById(R.id.etSecComp2)).setText("");
        assertFalse(sheet.findViewById(R.id.btnTransferProduct).isEnabled());
    }

    @Test
    public void zeroTrustPolicyServerAndGroupAreSentAndCdpShowsLocations() {
        open();
        // This unit's validation offers zero trust, policy servers and product groups, and all
        // three must be shown before choosing.
        validate("18B169D3E7A4", "TR9WKC4H");
        SwitchCompat zeroTrust = (SwitchCompat) main.findViewById(R.id.cbZT);
        Spinner groups = (Spinner) main.findViewById(R.id.spinnerpg);
        Spinner servers = (Spinner) main.findViewById(R.id.spinnerpolicy);
        Wait.until(() -> zeroTrust.isShown() && servers.isShown() && groups.isShown());
        select(groups, 1);
        // Choosing server 2 fills the trust-server FQDN field from that server's entry.
        select(servers, 2);
        assertEquals("tt-us.example", Ui.text(main, R.id.etttserverfqdn));
        // Turning zero trust on is what sends ztValue 1 and isZTAplies true below.
        zeroTrust.performClick();
        register("Trust gate");
        JsonObject sent = Backend.current().lastRegistration();
        assertEquals("1", sent.get("ztValue").getAsString());
        assertTrue(sent.get("isZTAplies").getAsBoolean());
        assertEquals("https://policy-us.example/zt", sent.get("policyServerurl").getAsString());
        assertEquals("tt-us.example", sent.get("ttServerfqdnurl").getAsString());
        assertEquals("4102", sent.get("groupName").getAsString());

        // A second unit is validated on the same screen, because register cleared the form; this
        // one brings a two-entry location spinner.
        validate("00026F7A3D9E", "CK4HMW7X");
        Spinner locations = (Spinner) main.findViewById(R.id.spinnerLocation);
        Wait.until(() -> locations.isShown() && locations.getCount() == 2);
        assertEquals("London vault", locations.getAdapter().getItem(0).toString());
    }

    @Test
    public void dataCentreMustBeChosenAndIsSent() {
        open();
        validate("2CB8ED47A9F3", "PM3KXT7D");
        Ui.type(main, R.id.etFriendlyName, "Edge");
        // With a friendly name set, the first Register tap reveals the data-centre spinner instead
        // of registering.
        Ui.tap(main, R.id.btnRegister);
        Spinner centres = (Spinner) main.findViewById(R.id.spinnerDC);
        Wait.until(centres::isShown);
        assertEquals(3, centres.getCount());
        // Register with the first entry still selected is refused with the data-centre-needed
        // message.
        Ui.tap(main, R.id.btnRegister);
        assertEquals(main.getString(R.string.reg_serial_DCNeed), Ui.text(main, R.id.tvStatus));
        // The entry at position 2 is sent as dataCenterLocationID.
        select(centres, 2);
        Ui.tap(main, R.id.btnRegister);
        Wait.until(() -> hasProduct("2CB8ED47A9F3"));
        assertEquals("DC-US2", Backend.current().lastRegistration().get("dataCenterLocationID").getAsString());
    }

    @Test
    public void authCodeTakesADashAfterFourKeysThatBackspaceRemoves() {
        open();
        EditText code = (EditText) main.findViewById(R.id.etAuthCode);
        // Four keys give a dash after the fourth, and the text is lower case because no shift is
        // pressed.
        press(code, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_M);
        assertEquals("hk7m-", code.getText().toString());
        // Two deletes remove the dash and the M, which leaves hk7.
        press(code, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        assertEquals("hk7", code.getText().toString());
        // N makes the fourth character again, so the dash comes back before R.
        press(code, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_R);
        assertEquals("hk7n-r", code.getText().toString());
    }

    /**
     * Each key is dispatched to the field as a down event and then an up event.
     */
    private static void press(EditText field, int... keys) {
        for (int key : keys) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    /** Opens Registration with the secure-upgrade unit and asks to register it: the replacement-type dialog. */
    private AlertDialog startSecureUpgrade() {
        open();
        // This pair is the secure-upgrade unit, so Register asks for the replacement type.
        validate("0017C9F3D6A4", "WX6TFC9K");
        Ui.type(main, R.id.etFriendlyName, "New head office");
        Ui.tap(main, R.id.btnRegister);
        return replacementDialog();
    }

    private void open() {
        main = Ui.main();
        Ui.drawer(main, R.id.nav_registration);
    }

    private void enter(String serial, String authCode) {
        Ui.type(main, R.id.etSerialNumber, serial);
        Ui.type(main, R.id.etAuthCode, authCode);
    }

    /**
     * Enters a unit and waits until the backend has validated it (Register turns on) and its
     * product groups are shown, so the groups reply can't land after the next step.
     */
    private void validate(String serial, String authCode) {
        enter(serial, authCode);
        Wait.until(() -> main.findViewById(R.id.btnRegister).isEnabled() && !Ui.shown(main, R.id.progressBar)
                && Ui.shown(main, R.id.spinnerpg));
    }

    private void register(String friendlyName) {
        Ui.type(main, R.id.etFriendlyName, friendlyName);
        Ui.tap(main, R.id.btnRegister);
        // A cleared serial field is the screen's sign that the registration went through.
        Wait.until(() -> Ui.text(main, R.id.etSerialNumber).isEmpty());
    }

    private static AlertDialog replacementDialog() {
        // Both checks are needed: the latest dialog may be an earlier non-alert one, or an alert
        // that is not showing yet.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void select(Spinner spinner, int position) {
        // Wait.idle lets the selection listener run before the caller reads the screen.
        spinner.setSelection(position);
        Wait.idle();
    }

    private static boolean hasProduct(String serial) {
        // Matches by substring on the products' string form, so a serial found anywhere in that
        // text counts.
        return Backend.current().products(Ui.USER).toString().contains(serial);
    }
}
