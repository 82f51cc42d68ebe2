/*
 * Stores one soft-input update and, when a runs, passes it to the player.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {
	final UnityPlayer player;
	final boolean closing;
	final String inputString;
	final int status;

	UnityPlayer$11(UnityPlayer player, boolean closing, String inputString, int status) {
		// d is inner to UnityPlayer, so the player qualifies the superclass constructor call.
		player.super((byte)0);
		this.player = player;
		this.closing = closing;
		this.inputString = inputString;
		this.status = status;
	}

	@Override
	public final void a() {
		if(closing) {
			UnityPlayer.access$13400(player);
		} else if(inputString != null) {
			player.nativeSetInputString(inputString);
		}

		// Runs after either branch, whatever closing is.
		if(status == 1) {
			player.nativeSoftInputClosed();
		}

	}
}
