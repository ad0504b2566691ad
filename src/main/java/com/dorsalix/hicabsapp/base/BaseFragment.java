/*
 * Lets fragments reach their host BaseActivity for toolbar setup, network checks, toasts and the
 * stored login token. The host is captured in onAttach, so every helper needs the fragment
 * attached first, and each subclass frees its view state in releaseResources when the view is
 * destroyed.
 */
package com.dorsalix.hicabsapp.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public BaseActivity callback;

    public final void setupToolbar() {
        callback.setupToolbar();
    }

    public final BaseActivity getCallback() {
        return this.callback;
    }

    public final boolean isOnline() {
        return callback.isNetworkAvailable();
    }

    public final boolean isLoggedIn() {
        return callback.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null) != null;
    }

    public abstract void releaseResources();

    public final void showMessage(String message) {
        callback.showToast(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity fails this cast with a ClassCastException.
        this.callback = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the app in light mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }
}
