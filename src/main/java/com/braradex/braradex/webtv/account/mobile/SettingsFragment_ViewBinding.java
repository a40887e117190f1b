/*
 * Assigns SettingsFragment's five annotated fields from the inflated layout when ButterKnife.bind
 * runs, and sets them back to null in unbind.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

/**
 * Binds the five views of SettingsFragment. The spinner id comes from the application-id R class,
 * and the other ids come from com.braradex.braradex.webtv.R.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the field when the id is absent from the
   * layout or the view has another type, so one missing view stops the whole bind.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.settings_change_password = Utils.findRequiredViewAsType(source, R.id.settings_change_password, "field 'settings_change_password'", TextView.class);
    target.settings_enable_notification = Utils.findRequiredViewAsType(source, R.id.settings_enable_notification, "field 'settings_enable_notification'", CheckBox.class);
    target.player_constraint = Utils.findRequiredViewAsType(source, R.id.player_constraint, "field 'player_constraint'", ConstraintLayout.class);
    target.settings_spinner_player = Utils.findRequiredViewAsType(source, ccom.magoware.kbtreasures.stb.R.id.settings_spinner_player, "field 'settings_spinner_player'", Spinner.class);
    target.settings_frag_btnSubmit = Utils.findRequiredViewAsType(source, R.id.settings_frag_btnSubmit, "field 'settings_frag_btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    // Keeping a local copy lets the fields be cleared after the stored target is nulled.
    SettingsFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments remove the fragment's references to the views of the old layout.
    target.settings_change_password = null;
    target.settings_enable_notification = null;
    target.player_constraint = null;
    target.settings_spinner_player = null;
    target.settings_frag_btnSubmit = null;
  }
}
