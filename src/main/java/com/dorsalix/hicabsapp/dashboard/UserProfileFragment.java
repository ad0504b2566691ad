/*
 * Shows the user's phone, name and email, lets the name and email be edited and saved, and offers
 * log-out. After the view is created, setupProfile reads the token, gets the view model, observes
 * its fetch and update results, wires the log-out button and requests the profile. Two menu items
 * switch modes: modify unlocks the fields and swaps itself for done, while done validates the
 * input and sends the update. Only a successful update locks the fields and swaps the items back.
 * Views are found through a cache that is cleared when the view is destroyed.
 */
package com.dorsalix.hicabsapp.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.SplashActivity;
import com.dorsalix.hicabsapp.UserPhoneVerification;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.auth.ProfileResponse;
import com.dorsalix.hicabsapp.base.BaseActivity;
import com.dorsalix.hicabsapp.base.BaseFragment;
import com.dorsalix.hicabsapp.base.Result;
import com.dorsalix.hicabsapp.util.Utils;
import com.dorsalix.hicabsapp.viewmodel.ProfileDataViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileFragment
        extends BaseFragment {

    private ProfileDataViewModel profileViewModel;

    /**
     * Read from preferences in setupProfile; a missing value becomes the text "null", so it is
     * never null after that.
     */
    private String token;

    /**
     * Set only in onCreateOptionsMenu; it is shown while editing and hidden otherwise.
     */
    private MenuItem doneMenuItem;

    /**
     * Set only in onCreateOptionsMenu; the counterpart of doneMenuItem, shown when the fields are
     * locked.
     */
    private MenuItem modifyMenuItem;

    /**
     * View lookups for the current view only; emptied in onDestroyView.
     */
    private HashMap viewCache;

    // Static accessors used by the observers; they fail if the menu item is not initialised yet.
    public static final MenuItem getDoneMenuItem(UserProfileFragment fragment) {
        MenuItem menuItem = fragment.doneMenuItem;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("doneMenuItem");
        }
        return menuItem;
    }

    public static final MenuItem getModifyMenuItem(UserProfileFragment fragment) {
        MenuItem menuItem = fragment.modifyMenuItem;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modifyMenuItem");
        }
        return menuItem;
    }

    /**
     * Both observers are bound to the view's lifecycle, so each view recreation registers a fresh
     * pair and the old ones are dropped. The profile request is the last step, once both observers
     * and the log-out button are in place.
     */
    private final void setupProfile() {
        token = String.valueOf(getCallback().getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null));
        profileViewModel = new ViewModelProvider(UserProfileFragment.this).get(ProfileDataViewModel.class);
        ProfileDataViewModel profileViewModel1 = profileViewModel;
        if (profileViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
        }

        profileViewModel1.getProfileDataResult().observe(getViewLifecycleOwner(), new Observer() {
            public final void onChanged(Result result) {
                if ((result instanceof Result.Success)) {
                    TextView phone = (TextView) getCachedView(ViewIds.phone);
                    Intrinsics.checkNotNullExpressionValue(phone, ("phone"));
                    // Phone goes to a TextView, while name and email fill the EditTexts that
                    // modify later unlocks.
                    phone.setText(((ProfileResponse) ((Result.Success) result).getData()).getResults().getPhone());
                    ((EditText) getCachedView(ViewIds.name)).setText(((ProfileResponse) ((Result.Success) result).getData()).getResults().getFirstName());
                    ((EditText) getCachedView(ViewIds.email)).setText(((ProfileResponse) ((Result.Success) result).getData()).getResults().getEmail());
                } else if ((result instanceof Result.Error)) {
                    Utils.makeResponseToast((Result.Error) result, getCallback());
                }
            }

            @Override
            public void onChanged(Object o) {
                onChanged((Result) o);
            }
        });
        profileViewModel1 = profileViewModel;
        if (profileViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
        }

        profileViewModel1.getUpdateProfileResult().observe(getViewLifecycleOwner(), new Observer() {
            public final void onChanged(Result result) {
                if ((result instanceof Result.Success)) {
                    EditText name = (EditText) UserProfileFragment.this.getCachedView(ViewIds.name);
                    Intrinsics.checkNotNullExpressionValue(name, ("name"));
                    // A successful save returns the screen to read-only mode: fields locked, done
                    // hidden, modify shown. On error the fields stay editable so the user can
                    // retry.
                    name.setEnabled(false);
                    EditText email = (EditText) getCachedView(ViewIds.email);
                    Intrinsics.checkNotNullExpressionValue(email, ("email"));
                    email.setEnabled(false);
                    // These accessors throw if the menu has not been created yet.
                    UserProfileFragment.getDoneMenuItem(UserProfileFragment.this).setVisible(false);
                    UserProfileFragment.getModifyMenuItem(UserProfileFragment.this).setVisible(true);
                } else if ((result instanceof Result.Error)) {
                    Utils.makeResponseToast((Result.Error) result, UserProfileFragment.this.getCallback());
                }
            }

            @Override
            public void onChanged(Object o) {
                onChanged((Result) o);
            }
        });
        MaterialButton logOut = (MaterialButton) UserProfileFragment.this.getCachedView(ViewIds.logOut);

        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Clearing and committing the shared editor wipes its stored values before the
                // verification screen starts; commit writes synchronously.
                SplashActivity.preferencesEditor.clear();
                SplashActivity.preferencesEditor.commit();
                startActivity(new Intent(getCallback(), UserPhoneVerification.class));
                // finishAffinity closes this activity and the ones below it in the task, so back
                // does not return to the signed-in screens.
                getCallback().finishAffinity();
            }
        });
        loadProfile();
    }

    /**
     * Fetches the profile for the stored token, and the fetch observer fills the fields. Throws if
     * setupProfile has not run.
     */
    private final void loadProfile() {
        ProfileDataViewModel profileViewModel1 = profileViewModel;
        if (profileViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
        }

        String token = this.token;
        if (token == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }

        profileViewModel1.fetchProfileData(token);
    }

    /**
     * Sends the current name and email text with the token. The update observer decides whether
     * the screen leaves edit mode.
     */
    private final void saveProfile() {
        ProfileDataViewModel profileViewModel1 = profileViewModel;
        if (profileViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
        }

        String token = this.token;
        if (token == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
        }

        EditText name = (EditText) UserProfileFragment.this.getCachedView(ViewIds.name);
        Intrinsics.checkNotNullExpressionValue(name, ("name"));
        String nameText = name.getText().toString();
        EditText email = (EditText) getCachedView(ViewIds.email);
        Intrinsics.checkNotNullExpressionValue(email, ("email"));
        profileViewModel1.updateOrRegisterProfile(token, nameText, email.getText().toString(), "");
    }

    @Override
    public void releaseResources() {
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
        // A miss searches the current root view and caches the result. Without a view, null is
        // returned and nothing is stored.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        inflater.inflate(R.menu.fragment_menu_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        Intrinsics.checkNotNullExpressionValue(menuItem, ("menu.findItem(R.id.action_done)"));
        doneMenuItem = menuItem;
        menuItem = menu.findItem(R.id.action_modify);
        Intrinsics.checkNotNullExpressionValue(menuItem, ("menu.findItem(R.id.action_modify)"));
        modifyMenuItem = menuItem;
        // Each new menu starts in read-only mode: done hidden, modify shown.
        menuItem = doneMenuItem;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("doneMenuItem");
        }

        menuItem.setVisible(false);
        menuItem = modifyMenuItem;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modifyMenuItem");
        }

        menuItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // Ids other than done and modify return false, so the host can handle them.
        if (itemId != R.id.action_done) {
            if (itemId != R.id.action_modify) {
                return false;
            }
            // Modify unlocks both fields and swaps the visible menu item; nothing is sent yet.
            EditText name = (EditText) UserProfileFragment.this.getCachedView(ViewIds.name);
            Intrinsics.checkNotNullExpressionValue(name, ("name"));
            name.setEnabled(true);
            EditText email = (EditText) getCachedView(ViewIds.email);
            Intrinsics.checkNotNullExpressionValue(email, ("email"));
            email.setEnabled(true);
            MenuItem menuItem = doneMenuItem;
            if (menuItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("doneMenuItem");
            }

            menuItem.setVisible(true);
            menuItem = modifyMenuItem;
            if (menuItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("modifyMenuItem");
            }

            menuItem.setVisible(false);
            return true;
        } else {
            EditText name = (EditText) UserProfileFragment.this.getCachedView(ViewIds.name);
            Intrinsics.checkNotNullExpressionValue(name, ("name"));
            CharSequence nameInput = name.getText().toString();
            EditText email = (EditText) getCachedView(ViewIds.email);
            Intrinsics.checkNotNullExpressionValue(email, ("email"));
            CharSequence emailInput = email.getText().toString();
            // Both fields must be non-empty. For example, name "Ana" with an empty email shows the
            // toast and sends nothing. Spaces count as content.
            if (nameInput.length() > 0 && emailInput.length() > 0) {
                BaseActivity callback = getCallback();
                MaterialButton logOut = (MaterialButton) getCachedView(ViewIds.logOut);
                Intrinsics.checkNotNullExpressionValue(logOut, ("logOut"));
                // The keyboard is hidden, using the log-out button as the view reference, before
                // the save request.
                Utils.hideKeyboard(callback, logOut);
                // The menu items are not swapped here; that waits for a successful update result.
                saveProfile();
            } else {
                Toast.makeText(getActivity(), "Please enter both name and email id", Toast.LENGTH_SHORT).show();
            }
            // Done is consumed whether or not the input passed.
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps later lookups from returning views of the old
        // hierarchy.
        releaseResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Setup needs the created view, because it looks up the log-out button and binds observers
        // to the view lifecycle.
        setupProfile();
    }
}
