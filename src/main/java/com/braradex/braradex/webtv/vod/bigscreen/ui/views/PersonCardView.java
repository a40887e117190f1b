/*
 * A cast-member card that inflates its layout into itself and binds the photo and the two text
 * views with ButterKnife. It only builds the views; the fields are left for other code in the
 * package to fill.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;

/**
 * A cast member's card: photo, name and the character played.
 */
public class PersonCardView extends FrameLayout {
    @BindView(R.id.cast_profile) ImageView mProfileImage;
    @BindView(R.id.cast_name) TextView mNameTV;
    @BindView(R.id.cast_character) TextView mCharacterNameTV;

    public PersonCardView(Context context) {
        this(context, null);
    }

    public PersonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because ButterKnife looks up the bound ids among the children
        // just inflated.
        inflate(context, R.layout.person_card, this);
        ButterKnife.bind(this);
    }
}
