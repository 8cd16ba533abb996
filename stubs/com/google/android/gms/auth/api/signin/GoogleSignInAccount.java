// Stand-in for Google sign-in's account: the service is not rebuilt. It reads the extras of the
// Intent that the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
	public static final String ID = "id";
	public static final String EMAIL = "email";
	public static final String DISPLAY_NAME = "displayName";
	public static final String PHOTO_URL = "photoUrl";

	private final Intent data;

	public GoogleSignInAccount(Intent data) {
		this.data = data;
	}

	public String getDisplayName() {
		return data.getStringExtra(DISPLAY_NAME);
	}

	public String getEmail() {
		return data.getStringExtra(EMAIL);
	}

	public Uri getPhotoUrl() {
		String url = data.getStringExtra(PHOTO_URL);
		return url == null ? null : Uri.parse(url);
	}

	public String getId() {
		return data.getStringExtra(ID);
	}
}
