/*
 * Declares static distance and address values and a fixed map line pattern that alternates a dot
 * with a gap; the class has no views or lifecycle code of its own.
 */
package com.dorsalix.hicabsapp.account;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Gap;
import com.dorsalix.hicabsapp.CabListListener;

import java.util.Arrays;
import java.util.List;

public class MapStyleFragment extends Fragment {

    public static Double distance;
    public static String address;

    /**
     * The route pattern alternates a dot with a Gap element built with 10.
     */
    private static final Gap gapPattern = new Gap(10);

    private static final Dot dotPattern = new Dot();

    /**
     * Dot first, then gap; the pattern repeats in that order along the line. Arrays.asList gives a
     * fixed-size list.
     */
    private static final List<PatternItem> routePatterns = Arrays.asList(dotPattern, gapPattern);

}
