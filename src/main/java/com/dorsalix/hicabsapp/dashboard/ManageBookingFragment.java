/*
 * Shows the signed-in user's bookings in a list and lets each row open live tracking or cancel the
 * booking. When the view is created, the stored token is read. Then setupViews builds the adapter,
 * gets the view model, observes its list and cancel results, wires both row actions and requests
 * the first load. Each load shows a progress bar that the list observer hides, and a successful
 * cancel triggers a new load. Views are looked up through a per-view cache that is cleared when
 * the view is destroyed.
 */
package com.dorsalix.hicabsapp.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.TrackingActivity;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.adapters.BookingAdapter;
import com.dorsalix.hicabsapp.auth.BookingListResponse;
import com.dorsalix.hicabsapp.base.BaseFragment;
import com.dorsalix.hicabsapp.base.Result;
import com.dorsalix.hicabsapp.util.Utils;
import com.dorsalix.hicabsapp.viewmodel.BookingListViewModel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageBookingFragment
        extends BaseFragment {
    /**
     * Set once per view in onViewCreated and used for every list and cancel request.
     */
    private String token;

    private BookingListViewModel bookingListViewModel;

    private BookingAdapter adapter;

    /**
     * Maps view ids to found views for the current view only; it is emptied in onDestroyView.
     */
    private HashMap viewCache;

    // Static accessors used by the listeners; they fail if the property is not initialised yet.
    public static final BookingListViewModel getBookingListViewModel(ManageBookingFragment fragment) {
        BookingListViewModel bookingListViewModel = fragment.bookingListViewModel;
        if (bookingListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingListViewModel");
        }
        return bookingListViewModel;
    }

    public static final BookingAdapter getAdapter(ManageBookingFragment fragment) {
        BookingAdapter bookingAdapter = fragment.adapter;
        if (bookingAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return bookingAdapter;
    }

    public static final String getToken(ManageBookingFragment fragment) {
        String token = fragment.token;
        if (token == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }
        return token;
    }

    /**
     * Entry point the cancel observer uses to fetch the list again after a successful cancel.
     */
    public static final void reloadBookings(ManageBookingFragment fragment) {
        fragment.loadBookings();
    }

    /**
     * Must run after token is set, since its last step loads bookings with it. The adapter is
     * attached before any result can arrive, and both row listeners are set before the first load
     * is requested.
     */
    private final void setupViews() {
        adapter = new BookingAdapter();
        RecyclerView rvManageMyBooking = (RecyclerView) getCachedView(ViewIds.rvManageMyBooking);
        Intrinsics.checkNotNullExpressionValue(rvManageMyBooking, "rvManageMyBooking");
        BookingAdapter bookingAdapter = adapter;
        if (bookingAdapter != null) {
            rvManageMyBooking.setAdapter(bookingAdapter);
            // The view model is scoped to this fragment instance, so the same one is returned if
            // the view is rebuilt while the fragment lives.
            this.bookingListViewModel = new ViewModelProvider(ManageBookingFragment.this).get(BookingListViewModel.class);
            BookingListViewModel bookingListViewModel = this.bookingListViewModel;
            if (bookingListViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bookingListViewModel");
            }

            // Observers are tied to the fragment view's lifecycle, so they are removed with the view
            // and each view recreation has one.
            bookingListViewModel.getBookingListResult().observe(getViewLifecycleOwner(), new Observer() {

                        public final void onChanged(Result result) {
                            // The bar is hidden for every emitted result, success or error, before
                            // the result is handled.
                            ProgressBar progressBar = (ProgressBar) ManageBookingFragment.this.getCachedView(ViewIds.progressBar);
                            Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                            progressBar.setVisibility(View.GONE);
                            if ((result instanceof Result.Success)) {
                                Result.Success success = (Result.Success) result;
                                // An empty list still reaches setItems below after the message, so
                                // the adapter is cleared rather than keeping old rows.
                                if (((BookingListResponse) success.getData()).getBookings().isEmpty())
                                    ManageBookingFragment.this.showMessage("No Booking Found.");
                                ManageBookingFragment.getAdapter(ManageBookingFragment.this).setItems(((BookingListResponse) success.getData()).getBookings());
                            } else if ((result instanceof Result.Error))
                                Utils.makeResponseToast((Result.Error) result, ManageBookingFragment.this.getCallback());
                        }

                        // Raw Observer bridge: it casts the value and forwards it to the typed
                        // handler.
                        @Override
                        public void onChanged(Object o) {
                            onChanged((Result) o);
                        }
                    });
            BookingListViewModel bookingListViewModel1 = this.bookingListViewModel;
            if (bookingListViewModel1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bookingListViewModel");
            }

            bookingListViewModel1.getCancelBookingResult().observe(getViewLifecycleOwner(), new Observer() {
                        public final void onChanged(Result result) {
                            if ((result instanceof Result.Success)) {
                                // A successful cancel refetches the whole list, which shows the
                                // progress bar again until the list observer fires.
                                reloadBookings(ManageBookingFragment.this);
                            } else if ((result instanceof Result.Error)) {
                                Utils.makeResponseToast((Result.Error) result, getCallback());
                            }
                        }

                        @Override
                        public void onChanged(Object o) {
                            onChanged((Result) o);
                        }
                    });
           BookingAdapter bookingAdapter1 = adapter;
            if (bookingAdapter1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            // Kotlin function object the adapter calls with the tapped booking. It opens
            // TrackingActivity with that booking's vehicle number under the "vehicleno" extra.
            final class OpenTrackingAction extends Lambda
                    implements Function1 {
                OpenTrackingAction() {
                    super(1);
                }

                public final void invoke(BookingListResponse.Booking it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    startActivity(new Intent(getCallback(), TrackingActivity.class)
                            .putExtra("vehicleno", it.getVehicleNo()));
                }

                /**
                 * Generic entry point required by Function1. It casts the argument and returns
                 * Unit because Kotlin function types always yield a value.
                 */
                @Override
                public Object invoke(Object p1) {
                    invoke((BookingListResponse.Booking) p1);
                    return Unit.INSTANCE;
                }
            }
            bookingAdapter1.setTrackListener(new OpenTrackingAction());
             bookingAdapter1 = adapter;
            if (bookingAdapter1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            // Cancel action: sends the booking id and token to the view model. The outcome arrives
            // through the cancel observer, not here.
            final class CancelBookingAction extends Lambda
                    implements Function1 {
                CancelBookingAction() {
                    super(1);
                }

                public final void invoke(BookingListResponse.Booking it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    ManageBookingFragment.getBookingListViewModel(ManageBookingFragment.this).deCancelBooking(ManageBookingFragment.getToken(ManageBookingFragment.this), it.getBookingId());
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((BookingListResponse.Booking) p1);
                    return Unit.INSTANCE;
                }
            }
            bookingAdapter1.setCancelListener(new CancelBookingAction());
            loadBookings();
            return;
        }
        // Reached only if the adapter is null, which Intrinsics.throwUninitializedPropertyAccessException turns into an exception.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
    }

    /**
     * Requests the list for the current token and shows the progress bar, which the list observer
     * hides when a result is posted. It throws unless setupViews has created the view model and
     * onViewCreated has set token.
     */
    private final void loadBookings() {
        BookingListViewModel bookingListViewModel = this.bookingListViewModel;
        if (bookingListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookingListViewModel");
        }

        String token = this.token;
        if (token == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }

        bookingListViewModel.deSetBookingData(token);
        ProgressBar progressBar = (ProgressBar) getCachedView(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only empties the view cache; the view model and adapter stay.
     */
    @Override
    public void releaseResources() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Finds a view of this fragment by id and caches it.
    public View getCachedView(int id) {
        // The map is created lazily, so releaseResources may find it null.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A miss, including an earlier null find, searches the current root view and stores the
        // result. With no view yet, null is returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_manage_my_booking, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is gone stops later lookups from returning views of the
        // destroyed hierarchy.
        releaseResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Token must be read before setupViews, whose final step loads bookings with it.
        // String.valueOf turns a missing preference into the text "null", so token is never null
        // afterwards.
        token = String.valueOf(getCallback().getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null));
        setupViews();
    }
}
