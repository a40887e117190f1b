/*
 * Connects ChangePasswordFragment's four fields to views in the inflated layout when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ccom.magoware.kbtreasures.stb.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Each lookup fails with an IllegalStateException naming the field if the id is missing or the
   * view has another type.
   */
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.account_old_password = Utils.findRequiredViewAsType(source, R.id.account_old_password, "field 'account_old_password'", EditText.class);
    target.account_new_password = Utils.findRequiredViewAsType(source, R.id.account_new_password, "field 'account_new_password'", EditText.class);
    target.account_confirm_password = Utils.findRequiredViewAsType(source, R.id.account_confirm_password, "field 'account_confirm_password'", EditText.class);
    target.account_save_password = Utils.findRequiredViewAsType(source, R.id.account_save_password, "field 'account_save_password'", Button.class);
  }

  @Override
  public void unbind() {
    // The stored target is nulled before the fields, so a second unbind finds null and throws.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments drop the fragment's references to the views of the old layout.
    target.account_old_password = null;
    target.account_new_password = null;
    target.account_confirm_password = null;
    target.account_save_password = null;
  }
}
