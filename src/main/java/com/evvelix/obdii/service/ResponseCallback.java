package com.evvelix.obdii.service;

/**
 * Receives the lines of one reply, up to the ELM327's prompt.
 */
public interface ResponseCallback {
	void onResponse(String[] lines);
}
