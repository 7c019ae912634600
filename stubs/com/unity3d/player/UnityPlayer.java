package com.unity3d.player;

/**
 * Stand-in for Unity's player: a message to the game is printed as one line on standard output.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String object, String method, String arg) {
		System.out.println("UnitySendMessage(" + object + ", " + method + ", " + arg + ")");
	}
}
