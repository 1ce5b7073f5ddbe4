/*
 * Inflates the second tab's layout and keeps its scroll view, so scrollToTop can bring the page
 * back to its top.
 */
package com.rensavio.client.ui.discovery;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.rensavio.client.R;

/**
 * MainActivity's second tab: a page of news to come.
 */
public class Discovery extends Fragment {

	ScrollView svDiscovery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.a_discovery, container, false);
		svDiscovery = (ScrollView) v.findViewById(R.id.svDiscovery);
		return v;
	}

	/**
	 * Needs onCreateView to have run first; until then svDiscovery is null.
	 */
	public void scrollToTop() {
		svDiscovery.smoothScrollTo(0, 0);
	}
}
