/*
 * Gives Java names to the view ids of several layouts, grouped by layout name in the comments.
 * Each constant holds its R.id value, so code using it finds the same view as R.id would, and the
 * class holds no state.
 */
package com.dorsalix.hicabsapp;

/**
 * View ids read the way the compiled layouts' synthetic properties named them. Where a screen
 * reads a shared layout under other names, the name points at that layout's own id.
 */
public final class ViewIds {
    // activity_home
    public static final int btnLater = R.id.btnLater;
    /**
     * Since each value reads R.id directly, deleting or renaming an id in its layout stops this
     * class from compiling rather than failing at run time.
     */
    public static final int btnNow = R.id.btnNow;
    public static final int mapContainer = R.id.mapContainer;
    public static final int progressBar = R.id.progressBar;
    public static final int tvFromLocation = R.id.tvFromLocation;
    public static final int tvToLocation = R.id.tvToLocation;
    public static final int viewBottom = R.id.viewBottom;
    public static final int viewTop = R.id.viewTop;
    // fragment_booking_pickup_new, as ChooseOnMapActivity reads it
    public static final int pickupAddress = R.id.pickup_address;
    public static final int dropAddress = R.id.drop_address;
    /**
     * From here the Java names differ from the layout ids, as with pickaddressbutton read as
     * pickupButton; when the layout id changes, edit the right-hand side and keep the name callers
     * use.
     */
    public static final int pickupButton = R.id.pickaddressbutton;
    public static final int dropButton = R.id.dropaddressbutton;
    public static final int locationIcon = R.id.imageMarker;
    public static final int confirmButton = R.id.next;
    // activity_main
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int navDrawer = R.id.navDrawer;
    // activity_booking_confirmed
    public static final int homeButton = R.id.homeButton;
    // fragment_user_profile
    public static final int phone = R.id.phone;
    public static final int name = R.id.name;
    public static final int email = R.id.email;
    public static final int logOut = R.id.logOut;
    // fragment_dorsalix_wallet
    public static final int wallet_amount = R.id.wallet_amount;
    /**
     * wallet_amount and wallet_limit keep the layout's snake_case, as do the booking row names
     * below.
     */
    public static final int wallet_limit = R.id.wallet_limit;
    // fragment_manage_my_booking
    public static final int rvManageMyBooking = R.id.rvManageMyBooking;
    // lay_place_item
    public static final int tvAddress = R.id.tvAddress;
    public static final int tvAddressLabel = R.id.tvAddressLabel;
    // booking_manage_item
    public static final int txt_user_bookinglist_bookingid = R.id.txt_user_bookinglist_bookingid;
    /**
     * BookingListAdapter looks up these same R.id values on each row directly, so both ways reach
     * the same views.
     */
    public static final int txt_user_bookinglist_pickupcity = R.id.txt_user_bookinglist_pickupcity;
    public static final int txt_user_bookinglist_dropcity = R.id.txt_user_bookinglist_dropcity;
    public static final int txt_user_bookinglist_bookingdate = R.id.txt_user_bookinglist_bookingdate;
    public static final int txt_user_bookinglist_bookingtime = R.id.txt_user_bookinglist_bookingtime;
    public static final int txt_user_bookinglist_bookingprice = R.id.txt_user_bookinglist_bookingprice;
    public static final int txt_user_bookinglist_bookingstatus = R.id.txt_user_bookinglist_bookingstatus;
    public static final int txt_user_bookinglist_track_now = R.id.txt_user_bookinglist_track_now;
    public static final int txt_user_bookinglist_cancel = R.id.txt_user_bookinglist_cancel;

}
