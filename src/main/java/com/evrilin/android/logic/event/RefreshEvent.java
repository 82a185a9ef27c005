/*
 * Empty event type; it carries no data, only its type.
 */
package com.evrilin.android.logic.event;

public class RefreshEvent {
}
