/*
 * Binds three child views of a PersonCardView (a profile image and two text views) to its fields
 * by resource id, and clears those fields again on unbind; the one-argument constructor searches
 * the card itself for them.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class PersonCardView_ViewBinding implements Unbinder {
  private PersonCardView target;

  public PersonCardView_ViewBinding(PersonCardView target) {
    this(target, target);
  }

  public PersonCardView_ViewBinding(PersonCardView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the error.
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.cast_profile, "field 'mProfileImage'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, com.braradex.kbtreasures.stb.R.id.cast_name, "field 'mNameTV'", TextView.class);
    target.mCharacterNameTV = Utils.findRequiredViewAsType(source, R.id.cast_character, "field 'mCharacterNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonCardView target = this.target;
    // A second unbind call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mNameTV = null;
    target.mCharacterNameTV = null;
  }
}
