/*
 * Stand-in for the Kakao game SDK's LoginUIManager (not the real SDK): only its request types,
 * which tell LoginIDPListFragment whether it lists providers to log in with or to connect.
 */
package com.kakaogame.auth.view;

public class LoginUIManager {

	public enum RequestType {
		LOGIN, CONNECT
	}
}
