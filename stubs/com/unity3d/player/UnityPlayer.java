package com.unity3d.player;

/**
 * Stand-in for Unity's engine player class, which is not rebuilt here. It holds only what
 * UnityPlayer$11 calls, and keeps what it is given so that a caller can read it back.
 */
public class UnityPlayer {
	public String inputString;
	public boolean softInputClosed;
	public boolean softInputDismissed;

	abstract class d {
		d(byte b) {
		}

		public abstract void a();
	}

	static void access$13400(UnityPlayer player) {
		player.softInputDismissed = true;
	}

	void nativeSetInputString(String inputString) {
		this.inputString = inputString;
	}

	void nativeSoftInputClosed() {
		softInputClosed = true;
	}
}
