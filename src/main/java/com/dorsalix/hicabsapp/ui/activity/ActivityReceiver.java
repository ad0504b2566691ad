/*
 * Defines a BroadcastReceiver with a package-private constructor, so only code in this package can
 * create one.
 */
package com.dorsalix.hicabsapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ActivityReceiver extends BroadcastReceiver {
    ActivityReceiver() {

    }

    // Only validates its arguments; no action is taken.
    @Override
    public void onReceive(Context context,Intent intent) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
    }

}
