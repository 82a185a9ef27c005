/*
 * Liveness upload response that adds nothing to BaseResult, so its result is one string.
 */
package com.evrilin.android.auth.logic.model;

public class LiveUploadResult extends BaseResult {
}
