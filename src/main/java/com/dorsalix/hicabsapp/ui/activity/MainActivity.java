/*
 * Hosts a navigation drawer and shows one screen at a time in a single fragment container.
 * onCreate inflates the layout, gets the DashboardViewModel, connects the drawer toggle to the
 * action bar and shows the dashboard. A tap on a drawer item becomes a screen number for
 * showScreen, which picks a fragment and a title and passes them to replaceFragment. Views are
 * looked up through findCachedView, which stores findViewById results by id. A successful result
 * for request 1001 refreshes the view model.
 */
package com.dorsalix.hicabsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.base.BaseActivity;
import com.dorsalix.hicabsapp.dashboard.DashboardFragment;
import com.dorsalix.hicabsapp.dashboard.ManageBookingFragment;
import com.dorsalix.hicabsapp.dashboard.UserProfileFragment;
import com.dorsalix.hicabsapp.dashboard.WalletFragment;
import com.dorsalix.hicabsapp.viewmodel.DashboardViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends BaseActivity {
    /**
     * Set in onCreate; onOptionsItemSelected passes menu items to it before the superclass sees
     * them.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned in onCreate; onActivityResult throws if it is still unset.
     */
    private DashboardViewModel mDashboardViewModel;
    /**
     * Created on first use by findCachedView and maps view ids to views.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Sets the toolbar title, then replaces whatever fragment fragmentContainer holds; with
     * addToBackStack true, Back returns to the previous screen.
     */
    private final void replaceFragment(Fragment fragment, String title, boolean addToBackStack) {
        this.setToolbarTitle(title);
        FragmentTransaction transaction;
        if (addToBackStack) {
            transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.addToBackStack(null);
        } else {
            transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
        }
        // Allows the commit even after the activity state is saved, but the change is then lost if
        // the activity is restored from that state.
        transaction.commitAllowingStateLoss();
    }

    // 1 dashboard, 2 new booking, 3 manage booking, 4 contact, 5 wallet, anything else settings.
    private final void showScreen(int menuId) {
        Fragment fragment;
        String title;
        switch (menuId) {
            case 1:
                fragment = new DashboardFragment();
                title = this.getString(R.string.app_name);
                // Throws if getString returned null.
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.app_name)");
                this.replaceFragment(fragment, title, false);
                break;
            case 2:
                // New booking shows the same DashboardFragment as case 1.
                fragment = new DashboardFragment();
                title = this.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.app_name)");
                this.replaceFragment(fragment, title, false);
                break;
            case 3:
                fragment = new ManageBookingFragment();
                title = this.getString(R.string.manage_my_booking);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.manage_my_booking)");
                // Cases 3, 4 and 5 add a back-stack entry; cases 1, 2 and the default do not.
                this.replaceFragment(fragment, title, true);
                break;
            case 4:
                fragment = new DrawerPageThreeFragment();
                title = this.getString(R.string.contact_dorsalix);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.contact_dorsalix)");
                this.replaceFragment(fragment, title, true);
                break;
            case 5:
                fragment = new WalletFragment();
                title = this.getString(R.string.dorsalix_wallet);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.dorsalix_wallet)");
                this.replaceFragment(fragment, title, true);
                break;
            default:
                fragment = new UserProfileFragment();
                title = this.getString(R.string.setting);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.setting)");
                this.replaceFragment(fragment, title, false);
        }
    }

    /**
     * Returns the cached view for id, or looks it up and stores it; a null result is stored too,
     * but the next call still finds it missing and looks it up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful request 1001 triggers a refresh of the dashboard
        // data.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            DashboardViewModel viewModel = this.mDashboardViewModel;
            if (viewModel == null) {
                // Throws if onCreate has not run to set the view model.
                Intrinsics.throwUninitializedPropertyAccessException("mDashboardViewModel");
            }

            viewModel.refresh(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // A provider scoped to this activity returns the same DashboardViewModel across
        // configuration changes.
        this.mDashboardViewModel = (new ViewModelProvider(this)).get(DashboardViewModel.class);
        NavigationView navDrawer = (NavigationView) this.findCachedView(ViewIds.navDrawer);
        Intrinsics.checkNotNullExpressionValue(navDrawer, "navDrawer");
        // A null tint list keeps each menu icon's own colours instead of applying the default
        // tint.
        navDrawer.setItemIconTintList(null);
        this.setupToolbar();
        // The toggle is tied to the drawer layout and uses the open and close strings as
        // accessibility descriptions.
        this.drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) this.findCachedView(ViewIds.drawerLayout), R.string.open, R.string.close);
        DrawerLayout drawerLayout = (DrawerLayout) this.findCachedView(ViewIds.drawerLayout);
        drawerLayout.addDrawerListener(this.drawerToggle);
        // Matches the toggle icon to whether the drawer is currently open or closed.
        this.drawerToggle.syncState();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Shows the home button, which the toggle uses to open and close the drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Shows the dashboard on every call to onCreate, including when the activity is recreated.
        this.showScreen(1);
        ((NavigationView) this.findCachedView(ViewIds.navDrawer)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                Intrinsics.checkNotNullParameter(item, "item");
                switch (item.getItemId()) {
                    case R.id.dashboard:
                        MainActivity.this.showScreen(1);
                        break;
                    case R.id.newBooking:
                        MainActivity.this.showScreen(2);
                        break;
                    case R.id.manageMyBooking:
                        MainActivity.this.showScreen(3);
                        break;
                    case R.id.contactDorsalix:
                        MainActivity.this.showScreen(4);
                        break;
                    case R.id.dorsalixWallet:
                        MainActivity.this.showScreen(5);
                        break;
                    case R.id.setting:
                        // Settings passes 6, which falls to the default branch in showScreen.
                        MainActivity.this.showScreen(6);
                        break;
                    default:
                        // Unknown ids return true without changing screen or closing the drawer.
                        return true;
                }

                ((DrawerLayout) MainActivity.this.findCachedView(ViewIds.drawerLayout)).closeDrawer(GravityCompat.START);
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // The receiver is created but never registered.
        new ActivityReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toggle returns true when it handled the home button by opening or closing the
        // drawer.
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
