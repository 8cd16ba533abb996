// Stand-in for Google sign-in: the service is not rebuilt. The result is read from the Intent
// that the sign-in screen returned, whose extras carry the account.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
	public static final class GoogleSignInApi {
		public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
			if (data == null) {
				return new GoogleSignInResult(null, "no Intent");
			}
			if (data.getStringExtra(GoogleSignInAccount.ID) == null) {
				return new GoogleSignInResult(null, "no account");
			}
			return new GoogleSignInResult(new GoogleSignInAccount(data), "success");
		}
	}
}
