/*
 * Leanback activity that shows a guided step titled with the account title and two actions.
 * Clicking an action adds a further guided step, for subscriptions or for purchases, on top of
 * this one. The action ids are the only link between the actions that are created and the click
 * handler.
 */
package com.braradex.braradex.webtv.account.tv_settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;

import java.util.List;

/**
 * The TV account screen: a guided step whose actions open the subscriptions and the purchases.
 */
public class GuidedStepPersonalActivity extends CustomActivity {
    private static final long ACTION_SUBSCRIPTIONS = 1;
    private static final long ACTION_PURCHASES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the fragment manager restores the step itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, new PersonalStepFragment(), android.R.id.content);
        }
    }

    public static class PersonalStepFragment extends GuidedStepSupportFragment {
        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            // Only a title is shown; the description, breadcrumb and icon are null.
            return new GuidanceStylist.Guidance(getString(R.string.account_title), null, null, null);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            actions.add(new GuidedAction.Builder(getActivity()).id(ACTION_SUBSCRIPTIONS).title(R.string.subscriptions).build());
            actions.add(new GuidedAction.Builder(getActivity()).id(ACTION_PURCHASES).title(R.string.purchases).build());
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // Any id other than ACTION_SUBSCRIPTIONS opens the purchases step, so a new action
            // needs its own branch here.
            add(getFragmentManager(), action.getId() == ACTION_SUBSCRIPTIONS
                    ? new GuidedStepSubscriptionFragment() : new GuidedStepPurchasesFragment());
        }
    }
}
