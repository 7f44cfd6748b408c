// Stands in for com.google.android.material.bottomsheet.BottomSheetBehavior: the sheet's state L
// (2 = settling), its drag helper M and C, which applies a state.
package com.google.android.material.bottomsheet;

import j0.ViewDragHelper;

public class BottomSheetBehavior {

    public ViewDragHelper M;

    public int L;

    public void C(int state) {
        L = state;
    }
}
