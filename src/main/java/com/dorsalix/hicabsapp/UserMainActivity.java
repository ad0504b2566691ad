/*
 * Main screen after sign-in: a navigation drawer whose five entries swap five fragments into the
 * main content area. onCreate asks for location permission, sends the stored token and device id
 * to the server, starts BackgroundService when Google Play services are usable, and builds the
 * drawer list and its fragments. The drawer toggle and a back-stack listener share
 * updateDrawerIndicator, so the action bar shows the drawer icon only while the fragment back
 * stack is empty. A local broadcast receiver is registered in onResume and removed in onPause, and
 * Back asks before leaving.
 */
package com.dorsalix.hicabsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalix.hicabsapp.account.BookingFirstFragment;
import com.dorsalix.hicabsapp.account.BookingListFragment;
import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.account.ProfileFragment;
import com.dorsalix.hicabsapp.account.WalletFragment;
import com.dorsalix.hicabsapp.service.BackgroundService;
import com.dorsalix.hicabsapp.navigation.NavAdapter;
import com.dorsalix.hicabsapp.navigation.NavItem;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserMainActivity extends androidx.appcompat.app.AppCompatActivity {
	private MenuItem modifyItem;
	private MenuItem doneItem;
	DrawerLayout drawerLayout;
	RelativeLayout drawerPane;
	ListView navList;
	/**
	 * Indexed like navItems: drawer entry i shows fragments.get(i). The instances are created once
	 * in onCreate and reused on each selection.
	 */
	List<Fragment> fragments;
	androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
	AlertDialog exitDialog;
	/**
	 * Last parsed body of the device-token update, overwritten by each success callback.
	 */
	JSONObject response;
	/**
	 * Static; holds the server's "message" from the last successful device-token update.
	 */
	public static String bookingMessage;


	List<NavItem> navItems;
	private BroadcastReceiver registrationReceiver;

	/**
	 * Added at the end of onCreate and removed in onDestroy, so the listener does not outlive the
	 * activity.
	 */
	private androidx.fragment.app.FragmentManager.OnBackStackChangedListener backStackListener = new androidx.fragment.app.FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			updateDrawerIndicator();
		}
	};
	private void updateDrawerIndicator() {
		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		// With one fragment on the back stack the count is 1, the drawer icon is turned off and
		// home acts as Up, which onOptionsItemSelected turns into a pop.
		boolean hasBackStack = backStackEntryCount != 0;
		drawerToggle.setDrawerIndicatorEnabled(!hasBackStack);
	}

	@SuppressLint("LongLogTag")
	public void registerDeviceToken() {
		System.out.println("inside to get Data for Confirm Page");
		RequestParams requestParams = new RequestParams();
		SharedPreferences pref = getSharedPreferences("myprefe", 0); // 0 - for private mode
		// Null when no token has been saved; the request is still sent.
		String myval = pref.getString("token", null);
		Log.e ("SplashActivity token", myval != null ? "present" : "missing");
		requestParams.put("token", myval);
		Log.e ("token", myval != null ? "present" : "missing");
		requestParams.put("devicetoken", DeviceUtils.getDeviceId(this));
		Log.e ("Token id is", DeviceUtils.getDeviceId(this));
		requestParams.put("devicetype", "android");
		Log.e ("devicetype is", "android");

		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.post(getResources().getString(R.string.api_url)+"/client/device-token-update", requestParams,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
						Toast.makeText(UserMainActivity.this
								.getApplicationContext(),
								"Please check Internet connection or Server is not responding",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response1) {
						String response=null;
						try {
							response = new String(response1, "UTF-8");
							Log.e("response for Confirm Page connect", response);
							// The local String named response shadows the activity field, so the
							// field is reached through the qualified name.
							UserMainActivity.this.response = new JSONObject(response);
							boolean success = UserMainActivity.this.response.getBoolean("success");
							Log.i("jArray", UserMainActivity.this.response.toString());
							if (success) {
								bookingMessage = UserMainActivity.this.response.getString("message");
								Log.i("Booking Data is",bookingMessage);
							}
							else {
								String Message = UserMainActivity.this.response.getString("message");
								Log.i("message", Message);
								Toast.makeText(UserMainActivity.this, Message, Toast.LENGTH_SHORT).show();
							}
						}

						catch (Exception e) {
							Toast toast = new Toast(UserMainActivity.this);
							Toast.makeText(UserMainActivity.this,"Please check internet connection", Toast.LENGTH_SHORT).show();
							toast.setGravity(Gravity.TOP |Gravity.LEFT, 0, 0);
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// The negative button carries "Yes" and leaves the app; the positive one carries "No" and
		// only dismisses the dialog.
		exitDialog=	    new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setMessage("Do you want to exit application?")
			.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(UserMainActivity.this, IntroductionSlogan.class);
					// CLEAR_TOP and NO_HISTORY are set and an "Exit me" extra is attached for
					// IntroductionSlogan; this activity then finishes itself.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Exit me", true);
					startActivity(intent);
					UserMainActivity.this.finish();

				}
			})
			.setPositiveButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			}).create();


		// getButton returns null until the dialog is shown, so the colours and the margin are
		// applied in the show listener.
		exitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				Button nbutton = exitDialog.getButton(DialogInterface.BUTTON_POSITIVE);

				nbutton.setTextColor(androidx.core.content.ContextCompat.getColor(UserMainActivity.this,R.color.white));

				exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(androidx.core.content.ContextCompat.getColor(UserMainActivity.this,R.color.white));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 20-pixel left margin on the positive "No" button spaces it from "Yes".
				params.setMargins(20,0,0,0);

				nbutton.setLayoutParams( params );

			}


		});

		exitDialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_user);

		com.gun0912.tedpermission.PermissionListener permissionlistener = new com.gun0912.tedpermission.PermissionListener() {
			@Override
			public void onPermissionGranted() {


			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
			}
		};
		// TedPermission shows the denied message if the user refuses either location permission.
		com.gun0912.tedpermission.normal.TedPermission.create()
				.setPermissionListener(permissionlistener)
				.setDeniedMessage("If you reject permission,App can not get location.\n\nPlease turn on permissions at [Setting] > [Permission]")
				.setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
				.check();

		registrationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};

		// Runs each time onCreate runs, so it also runs when the activity is recreated.
		registerDeviceToken();


		int queryForGPServices = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

		// A status other than SUCCESS means Play services are not usable; BackgroundService is started
		// only when they are.
		if (queryForGPServices != com.google.android.gms.common.ConnectionResult.SUCCESS) {
			boolean isUserResolvableError = com.google.android.gms.common.GooglePlayServicesUtil
					.isUserRecoverableError(queryForGPServices);
			// A recoverable error gets a Play services notification that can lead the user to fix
			// it; otherwise only a toast is shown.
			if (isUserResolvableError) {
				Toast.makeText(
						getApplicationContext(),
						"Google Play service is not install/enabled in this device",
						Toast.LENGTH_LONG).show();
				com.google.android.gms.common.GooglePlayServicesUtil
						.showErrorNotification(queryForGPServices,
								getApplicationContext());
			} else {

				Toast.makeText(
						getApplicationContext(),
						"This device does not support for Google Play Service",
						Toast.LENGTH_LONG).show();
			}
		} else {


			// Reached only when the availability check returned SUCCESS.
			Intent grocerie = new Intent(this, BackgroundService.class);
			startService(grocerie);

		}



		// The home button serves both the drawer toggle and Up navigation.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerPane = (RelativeLayout) findViewById(R.id.drawer_pane);
		navList = (ListView) findViewById(R.id.nav_list);
		navItems = new ArrayList<>();
		navItems.add(new NavItem("New Booking", "", R.drawable.icon_nb));
		navItems.add(new NavItem("Manage My Booking", "", R.drawable.icon_mmb));
		navItems.add(new NavItem("Contact Ridewell", "", R.drawable.icon_ch));
		navItems.add(new NavItem("Ridewell wallet", "", R.drawable.icon_hw));
		navItems.add(new NavItem("Setting", "", R.drawable.icon_s));
		// Set the adapter for the list view
		NavAdapter nav_adapter = new NavAdapter(getApplicationContext(), R.layout.item_nav_list, navItems);
		navList.setAdapter(nav_adapter);

		fragments = new ArrayList<>();
		fragments.add(new BookingFirstFragment());
		fragments.add(new BookingListFragment());
		fragments.add(new DrawerPageThreeFragment());
		fragments.add(new WalletFragment());
		fragments.add(new ProfileFragment());

		// The first entry is shown on start without addToBackStack, so the back stack starts empty
		// and the drawer icon stays enabled.
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.replace(R.id.main_content, fragments.get(0));
		fragmentManager.commit();


		setTitle(navItems.get(0).getTitle());
		navList.setItemChecked(0, true);
		drawerLayout.closeDrawer(drawerPane);

		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
				// Replaced without addToBackStack, so switching pages adds no back-stack entry;
				// Back shows the exit dialog in any case, since onBackPressed does not call super.
				fragmentManager.replace(R.id.main_content, fragments.get(position));
				fragmentManager.commit();

				setTitle(navItems.get(position).getTitle());
				navList.setItemChecked(position, true);
				drawerLayout.closeDrawer(drawerPane);

			}
		});

		drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_opened, R.string.drawer_closed) {
			@Override
			public void onDrawerOpened(View drawerView) {
				// The menu is rebuilt on open and on close, and onCreateOptionsMenu hides both
				// items each time.
				invalidateOptionsMenu();
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				invalidateOptionsMenu();
				super.onDrawerClosed(drawerView);
				// Brings the icon back in line with the back stack once the drawer has closed.
				updateDrawerIndicator();
			}
		};
		// Making the toggle the drawer listener lets it animate the icon and receive the open and
		// close callbacks above.
		drawerLayout.setDrawerListener(drawerToggle);
				getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fragment_menu_item, menu);
		doneItem = menu.findItem(R.id.action_done);
		modifyItem = menu.findItem(R.id.action_modify);
		// Both items start hidden; returning false for them below leaves their clicks to the
		// fragments' own handlers.
		doneItem.setVisible(false);
		modifyItem.setVisible(false);
		return true;
	}
		@Override
		protected void onDestroy() {
			getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
			super.onDestroy();
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toggle handles home only while its indicator is enabled, that is with an empty back
		// stack, and opens or closes the drawer.
		if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item))
			return true;

		// Otherwise home pops one fragment; popBackStackImmediate returns false on an empty stack,
		// and handling falls through.
		if (item.getItemId() == android.R.id.home && getSupportFragmentManager().popBackStackImmediate()) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.action_done:
				return false;

			case R.id.action_modify:
				return false;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.v("MainActivity","onPause");
		// Unregistering removes the receiver for both filters added in onResume.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("MainActivity","onResume");
		// Register to receive message
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
				new IntentFilter("RegistrationSuccess"));
		// The same receiver is added for a second action; paired with onPause, it stays registered
		// only while the activity is in the foreground.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
				new IntentFilter("RegistrationError"));
	}


	}
