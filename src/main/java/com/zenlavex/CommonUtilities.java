package com.zenlavex;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

	/**
	 * Server endpoint that stores push notification details.
	 */
	static {
		// The static final field is assigned here exactly once, when the class loads. This block
		// has to stay the only place it is set.
		SERVER_URL = LoginActivity.BaseUrl + "notification/insertPushNotiDetail/key/YOUR_API_KEY";
	}
	static final String SERVER_URL;
	public static int a;
	public static int b;
	public static int count_of_doctor;
	/**
	 * Progress of a sync (location_service): each is set to 1 when its part is done, visits
	 * (patient), the day's start-work and reason rows (nurse) and location pings (prescription).
	 */
	public static int count_of_nurse, count_of_patient, count_of_prescription;



	static int count_visit_add;




	public static int d;

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "PushNotification Log";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
			"com.customize.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Broadcast with DISPLAY_MESSAGE_ACTION. The text travels under EXTRA_MESSAGE, and any
		// registered receiver can show it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}


}
