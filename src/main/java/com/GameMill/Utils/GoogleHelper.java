package com.GameMill.Utils;

/**
 * The app's own setting for its Google Play licence key.
 */
public class GoogleHelper {
	/**
	 * Returns the base64 public key of the app's Play licence. No key exists for this app yet: the
	 * publisher puts its key here, and until then every purchase fails the signature check.
	 */
	public static String checkBase64PublicKey() {
		return "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	}
}
