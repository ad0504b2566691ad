/*
 * Shows the user's wallet balance and the per-booking credit limit. When the view is created,
 * observeWallet gets the view model and observes its wallet result. Then loadWallet requests the
 * data with the token from preferences. A success writes both texts and an error shows a toast.
 * Views come from a cache that is cleared when the view is destroyed.
 */
package com.dorsalix.hicabsapp.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.auth.DiscountResponse;
import com.dorsalix.hicabsapp.base.BaseFragment;
import com.dorsalix.hicabsapp.base.Result;
import com.dorsalix.hicabsapp.util.Utils;
import com.dorsalix.hicabsapp.viewmodel.ClientWalletViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WalletFragment
        extends BaseFragment {
    private ClientWalletViewModel clientWalletViewModel;

    private HashMap viewCache;

    private final void observeWallet() {
        clientWalletViewModel = new ViewModelProvider(WalletFragment.this).get(ClientWalletViewModel.class);
        ClientWalletViewModel clientWalletViewModel1 = clientWalletViewModel;
        if (clientWalletViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clientWalletViewModel");
        }

        // The observer is bound to the host activity's lifecycle rather than the view's, so it
        // stays registered after this view is destroyed, until the activity ends.
        clientWalletViewModel1.getClientWalletResult().observe(getCallback(), new Observer() {
            public final void onChanged(Result result) {
                if ((result instanceof Result.Success)) {
                    TextView amount = (TextView) getCachedView(ViewIds.wallet_amount);
                    Intrinsics.checkNotNullExpressionValue(amount, ("wallet_amount"));
                    // String.valueOf turns the returned amount into text as is; for example, 12.5
                    // shows as "12.5".
                    amount.setText(String.valueOf(((DiscountResponse) ((Result.Success) result).getData()).getResults().getWalletAmount()));
                    TextView limit = (TextView) getCachedView(ViewIds.wallet_limit);
                    Intrinsics.checkNotNullExpressionValue(limit, ("wallet_limit"));
                    // Example: a discount limit of 5 shows "You can use 5€ credit on each
                    // booking".
                    limit.setText("You can use " + ((DiscountResponse) ((Result.Success) result).getData()).getDiscountLimit() + "\u20ac credit on each booking");
                } else if ((result instanceof Result.Error)) {
                    Utils.makeResponseToast((Result.Error) result, getCallback());
                }
            }

            @Override
            public void onChanged(Object o) {
                onChanged((Result) o);
            }
        });
        loadWallet();
    }

    private final void loadWallet() {
        // Throws if the fragment is not attached, since checkNotNull fails on a null context.
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        String token = context.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null);
        ClientWalletViewModel clientWalletViewModel1 = clientWalletViewModel;
        if (clientWalletViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clientWalletViewModel");
        }

        // String.valueOf sends the text "null" when no token is stored.
        clientWalletViewModel1.clientWallet(String.valueOf(token));
    }

    @Override
    public void releaseResources() {
        // Only the view cache is emptied; the view model keeps its data.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Finds a view of this fragment by id and caches it.
    public View getCachedView(int id) {
        // Created lazily, so releaseResources may find it null.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A miss searches the current root view and caches the result. With no view, null is
        // returned uncached.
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
        return inflater.inflate(R.layout.fragment_dorsalix_wallet, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the cache can find the wallet text views.
        observeWallet();
    }
}
