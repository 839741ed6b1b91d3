/*
 * Main screen after login: a toolbar, a navigation drawer and one content area, flContent, where
 * each drawer entry swaps in its own fragment. onCreate binds the views, wires the drawer and its
 * toggle, greets the user by display name from SessionManager and, on a fresh start only, selects
 * the products entry. selectDrawerItem maps menu ids to fragment classes, logs a navigation event,
 * empties the back stack and replaces the content. The logout entry instead opens a confirmation
 * dialog that posts a LogoutEvent on the shared bus; onLogout handles that event type by sending a
 * broadcast to LogoutBroadcastReceiver and finishing.
 */
package com.dalvivik.mysonicwall.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.LogoutEvent;
import com.dalvivik.mysonicwall.receiver.LogoutBroadcastReceiver;
import com.dalvivik.mysonicwall.ui.BaseActivity;
import com.dalvivik.mysonicwall.ui.fragments.AboutFragment;
import com.dalvivik.mysonicwall.ui.fragments.FeedbackFragment;
import com.dalvivik.mysonicwall.ui.fragments.KBPortalFragment;
import com.dalvivik.mysonicwall.ui.fragments.NotificationCenterFragment;
import com.dalvivik.mysonicwall.ui.fragments.PreferencesFragment;
import com.dalvivik.mysonicwall.ui.fragments.ProductsFragment;
import com.dalvivik.mysonicwall.ui.fragments.RegistrationFragment;
import com.dalvivik.mysonicwall.ui.fragments.RenewalsFragment;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Filled by the ButterKnife binding in onCreate and set back to null when the binding is
     * unbound.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawer;

    @BindView(R.id.nvView)
    public NavigationView navigationView;

    /**
     * Built only after the views are bound, because it needs mDrawer and toolbar. onPostCreate,
     * onConfigurationChanged and onOptionsItemSelected all rely on it.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must follow setContentView so the views exist. The returned unbinder is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setupDrawerContent(navigationView);
        // Registering the toggle as a drawer listener lets its icon follow the drawer as it opens
        // and closes.
        drawerToggle = setupDrawerToggle();
        mDrawer.addDrawerListener(drawerToggle);

        // Index 0 is the first header view of the NavigationView. helloUser is a format string
        // whose placeholder receives the display name.
        TextView view = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tvUserDisplayName); // connecting to the textview of the header (xml)
        view.setText(String.format(getResources().getString(R.string.helloUser),
                SessionManager.getUserDisplayName(this))); // setting the string welcome + userdisplayname

        // performIdentifierAction fires the selection listener, so selectDrawerItem runs as if
        // products had been tapped. This is skipped on recreation because the restored fragment is
        // already in place.
        if (savedInstanceState == null) {
            // Select default
            navigationView.getMenu().performIdentifierAction(R.id.nav_product, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            // Reached only when the toggle did not consume home: it pops one back-stack entry and
            // reopens the drawer.
            case android.R.id.home:
                getSupportFragmentManager().popBackStack();
                mDrawer.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator consistent after rotation or another configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        // The two strings are the accessibility descriptions for opening and closing the drawer.
        return new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        // Returning true tells NavigationView to show the tapped item as selected.
                        return true;
                    }
                });
    }

    private void selectDrawerItem(MenuItem menuItem) {
        // Create a new fragment and specify the fragment to show based on nav item clicked
        Class fragmentClass = null;

        // The same empty bundle goes to every fragment, so none of them receives arguments from
        // here.
        Bundle args = new Bundle();
        switch (menuItem.getItemId()) {
            case R.id.nav_product:
                fragmentClass = ProductsFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_product");
                break;
            case R.id.nav_registration:
                fragmentClass = RegistrationFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_registration");
                break;
            case R.id.nav_renewal:
                fragmentClass = RenewalsFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_renewals");
                break;
            case R.id.nav_notification_center:
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_notification_center");
                fragmentClass = NotificationCenterFragment.class;
                break;
            case R.id.nav_preferences:
                fragmentClass = PreferencesFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_settings");
                break;
            case R.id.nav_knowledgebase:
                fragmentClass = KBPortalFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_knowledgebase");
                break;
            case R.id.nav_feedback:
                fragmentClass = FeedbackFragment.class;
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_feedback");
                break;
            case R.id.nav_about:
                fragmentClass = AboutFragment.class;
                // This is the only entry that passes two strings to logNavigationEvent.
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "screen_about", "cat_about");
                break;
            // fragmentClass stays null here, so the method returns early. The content does not
            // change, the item is not checked and the drawer stays open behind the dialog.
            case R.id.nav_logout:
                //broadcast a logout signal
                showLogoutDialog();
                MSWApplication.getAnalyticsHandler().logNavigationEvent(this, "cat_logout");
                break;
            default:
                // Unknown ids also return early with nothing changed.
                fragmentClass = null;
                break;
        }

        if (fragmentClass == null)
            return;

        Fragment fragment = null;
        try {
            // newInstance uses the fragment's public no-argument constructor. If it throws, the
            // stack trace is printed and fragment stays null.
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entries pushed while in the previous section are removed first, so Back cannot pop them
        // over the new section.
        clearFragmentBackStack();

        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Not added to the back stack: switching top-level sections does not build up history.
        fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();

        // Highlight the selected item
        menuItem.setChecked(true);
        // Set action bar title
        setTitle(menuItem.getTitle());
        // Close the navigation drawer
        mDrawer.closeDrawers();

    }

    /**
     * Asks for confirmation before logging out. The cancel button has a null listener, so it only
     * dismisses the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.logout_string);
        alertDialog.setMessage(R.string.are_you_sure_string);
        alertDialog.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Logout is announced on the bus rather than done here, so every subscriber to
                // LogoutEvent can react to it.
                BusProvider.getInstance().post(new LogoutEvent());
                MSWApplication.getAnalyticsHandler().logNavigationEvent(MainActivity.this, "action_logout");
            }
        });
        alertDialog.setNegativeButton(this.getString(android.R.string.cancel), null);

        //Show the dialog
        alertDialog.create().show();
    }

    /**
     * Pops from the first entry inclusively, which empties the whole stack. For example, with
     * three entries, popping entry 0 inclusive removes all three. The immediate variant finishes
     * before the replace that follows.
     */
    private void clearFragmentBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            fm.popBackStackImmediate(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to super, which passes activity results on to the hosted fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Intent intent = new Intent(this, LogoutBroadcastReceiver.class);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
