/*
 * Connects LanguageFragment's language list and save button to views in the inflated layout, and
 * clears them on unbind. The recycler id comes from the application-id R class, and the button id
 * comes from com.braradex.braradex.webtv.R.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ccom.magoware.kbtreasures.stb.R;

public class LanguageFragment_ViewBinding implements Unbinder {
  private LanguageFragment target;

  /**
   * A missing id or a view of the wrong type stops binding with an IllegalStateException that
   * names the field.
   */
  public LanguageFragment_ViewBinding(LanguageFragment target, View source) {
    this.target = target;

    target.account_language_recycler = Utils.findRequiredViewAsType(source, R.id.account_language_recycler, "field 'account_language_recycler'", RecyclerView.class);
    target.account_save_language = Utils.findRequiredViewAsType(source, com.braradex.braradex.webtv.R.id.account_save_language, "field 'account_save_language'", Button.class);
  }

  @Override
  public void unbind() {
    LanguageFragment target = this.target;
    // The target is cleared first, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_language_recycler = null;
    target.account_save_language = null;
  }
}
