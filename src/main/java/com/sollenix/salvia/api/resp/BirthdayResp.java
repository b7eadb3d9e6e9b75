package com.sollenix.salvia.api.resp;

/**
 * Marker shared by the server's response and entity classes; it declares nothing.
 */
public interface BirthdayResp {
}
