/*
 * View type for RelationPresenter, adding nothing to AuthBaseView.
 */
package com.evrilin.android.auth.logic.employment;

public interface RelationView extends AuthBaseView {
}
