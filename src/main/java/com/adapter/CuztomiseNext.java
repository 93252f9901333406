package com.adapter;

import android.os.Bundle;

import com.zalnevan.CuztomiseNextFragment;
import com.zenlavex.R;

/**
 * "Cuztomise Next" section of the drawer: mobile recharge against the monthly phone budget. The
 * recharge form (CuztomiseNextFragment) fills the frame; its "previous recharges" list goes on the
 * back stack above it.
 */
public class CuztomiseNext extends SectionDrawer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new recharge form is built on every onCreate, recreation included. savedInstanceState
		// is passed alongside it.
		setUpSection(savedInstanceState, "Mobile Recharge", R.id.cuznext, new CuztomiseNextFragment());
	}
}
