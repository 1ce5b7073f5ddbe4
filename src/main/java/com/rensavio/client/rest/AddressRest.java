package com.rensavio.client.rest;

import android.location.Geocoder;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.domain.Address;
import com.rensavio.client.thread.MessageObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class AddressRest {

	/**
	 * Geocodes obj0's address text and sets its latitude and longitude from the first match. With
	 * no match, or when the geocoder fails, they stay null (AddAddress then says it can't be
	 * resolved).
	 */
	public static void doGeoCoder(MessageObject msgObject) throws Exception {
		Address address = (Address) msgObject.obj0;
		Geocoder gc = new Geocoder(JCCApplication.appContext);
		List<android.location.Address> matches = null;
		try {
			matches = gc.getFromLocationName(address.getAddress(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (matches != null && matches.size() > 0) {
			address.setLatitude(BigDecimal.valueOf(matches.get(0).getLatitude()));
			address.setLongitude(BigDecimal.valueOf(matches.get(0).getLongitude()));
		}
	}
}
