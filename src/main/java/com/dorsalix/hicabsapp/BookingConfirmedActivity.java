/*
 * Shows the booking confirmation screen with a toolbar titled "Arrive" and gives one way out. The
 * home button starts MainActivity and then calls finishAffinity, and the back key does nothing.
 */
package com.dorsalix.hicabsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsalix.hicabsapp.base.BaseActivity;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;

import java.util.HashMap;

public final class BookingConfirmedActivity extends BaseActivity {
   private HashMap<Integer, View> viewCache;

   /**
    * Looks up a view with findViewById once and stores it by id, so later calls for the same id
    * skip the lookup. A null result is stored too, but get then returns null, so that lookup is
    * repeated.
    */
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * Because super is not called, the back key neither finishes nor leaves this screen.
    */
   public void onBackPressed() {
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_booking_confirmed);
      this.setupToolbar();
      this.setToolbarTitle("Arrive");
      this.findCachedView(ViewIds.homeButton).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            BookingConfirmedActivity.this.startActivity(new Intent(BookingConfirmedActivity.this, MainActivity.class));
            // Called after startActivity so that this screen and the task's earlier screens are
            // finished, leaving MainActivity with no path back into them.
            BookingConfirmedActivity.this.finishAffinity();
         }
      });
   }
}
