/*
 * Subclasses build the text payload for one socket frame.
 */
package com.tallavik.android.auth.ws;

/**
 * A message sent over the pub/sub web socket. getSocketPayload gives the text frame to send.
 */
public abstract class SocketMessage {
	public abstract String getSocketPayload();
}
