/*
 * Shows a full-screen prompt for a scheduled program, taking the event, program id, channel
 * number, delay and program text from the starting intent. onCreate picks one of two layouts from
 * DashboardActivity.defaultOrExo, fills in the title and description, and posts an auto-close that
 * runs EVENT_TIME milliseconds later. The go-to button either leaves the channel in
 * DashboardActivity's static fields and finishes, or sends the user to a client-specific home
 * screen. Each path here that calls finish first resets the shared static CHANNEL_NUMBER and
 * openScheduledPinProtected.
 */
package com.braradex.braradex.webtv.players;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.homepage.smarttv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.mobile_homepage.HomePageActivity;
import com.braradex.braradex.webtv.mobile_homepage.tv.TvHomePageActivity;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.models.CurrentPlayer;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.players.exoplayer.ExoPlayerActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

public class GCMinfoActivity extends CustomActivity {

    /**
     * Created while the activity is constructed, so the delayed auto-close runs on the main
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * These fonts load from the app assets through Utils.getContext() when the activity is
     * constructed, which is before onCreate runs.
     */
    Typeface avenirMedium = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    Typeface avenirHeavy = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
    Typeface avenirRoman = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/Avenir-Roman.ttf");
    Typeface avenirLight = Typeface.createFromAsset(Utils.getContext().getAssets(), "fonts/avenir-light.ttf");


    String EVENT, PROGRAM_ID, EVENT_TIME, program_name, program_description;
    TextView title, desc;
    /**
     * This field is static, so other classes can read it while the prompt is open. It is set from
     * the intent and nulled on every exit path in this class.
     */
    public static String CHANNEL_NUMBER;
    private Button goTo_button, cancel_button;
    private RelativeLayout gcmRoot;
    /**
     * This static flag is reset to false wherever CHANNEL_NUMBER is cleared.
     */
    public static Boolean openScheduledPinProtected = false;
    private BraradexViewModel braradexViewModel;
    private Animation standart_fade_in_animation, standart_fade_out_animation;

    private ConstraintLayout gcmRootConstraint;
    private TextView info_message_txt;
    private TVChannelObject channelObject;
    private String SHOW_CUSTOM_DIALOG_TAG = "show_custom_dialog_tag";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A prompt that closed early takes its auto-close along, so it cannot clear a later one.
        handler.removeCallbacksAndMessages(null);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        EVENT = intent.getStringExtra("EVENT");
        PROGRAM_ID = intent.getStringExtra("PROGRAM_ID");
        CHANNEL_NUMBER = intent.getStringExtra("CHANNEL_NUMBER");
        EVENT_TIME = intent.getStringExtra("EVENT_TIME");
        program_name = intent.getStringExtra("program_name");
        program_description = intent.getStringExtra("program_description");

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        //to keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // requestWindowFeature must come before setContentView, which both layout branches below
        // call later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        standart_fade_in_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_in_anim);
        standart_fade_out_animation = AnimationUtils.loadAnimation(this, R.anim.standart_fade_out_anim);

        // In this mode the constraint layout adds a channel header with a name and an icon. The
        // other layout shows only the title, the description and the buttons.
        if (DashboardActivity.defaultOrExo) {
            setContentView(R.layout.gcminfo_constraint);

            // CHANNEL_NUMBER must be a decimal integer at this point. Integer.parseInt throws
            // NumberFormatException for null or non-numeric text, and this branch has no catch for
            // it.
            channelObject = DatabaseQueries.getChannelByNumber(Integer.parseInt(CHANNEL_NUMBER));

            gcmRootConstraint = findViewById(R.id.root);
            Utils.setViewVisibleWithAnimation(gcmRootConstraint, standart_fade_in_animation);

            ImageView channel_icon = findViewById(R.id.channel_icon);
            TextView channel_name = findViewById(R.id.channel_name);


            // When no channel matches the number, the header keeps the name and icon the layout
            // already has.
            if (channelObject != null) {
                channel_name.setText(channelObject.title);
                channel_name.setTypeface(avenirMedium);
                // Glide caches both the source and the resized image on disk, and it shows the
                // placeholder drawable when loading fails.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.placeholder);
                Glide.with(this)
                        .setDefaultRequestOptions(requestOptions)
                        .load(channelObject.icon_url)
                        .into(channel_icon);
            }
            Utils.setViewVisibleWithAnimation(gcmRootConstraint, standart_fade_in_animation);
        } else {
            setContentView(R.layout.gcminfo_activity);
            gcmRoot = findViewById(R.id.root);
            Utils.setViewVisibleWithAnimation(gcmRoot, standart_fade_in_animation);
        }

        title = findViewById(R.id.title);
        title.setTypeface(avenirMedium);


        desc = findViewById(R.id.desc);
        desc.setTypeface(avenirLight);

        braradexViewModel.scheduleProgramObservable(PROGRAM_ID).observe(this, scheduleProgramsObjects -> {

        });

        if (program_name != null) {

            // The label comes from a string resource, joined to the program name with a single
            // space.
            title.setText(getString(R.string.tittle) + " " + program_name);
        }

        if (program_description != null) {


            // The ScrollingMovementMethod lets a long description scroll inside its TextView
            // instead of being cut off.
            desc.setText(getSpannableDesc());
            desc.setMovementMethod(new ScrollingMovementMethod());
        }


        // Auto-close: an EVENT_TIME of "30000" closes the prompt after 30 seconds. Before
        // finishing, it tells whichever player is current, ExoPlayer or VisualOn, to stop playing
        // while paused. The delay is parsed at the moment of posting, so non-numeric text throws
        // here.
        handler.postDelayed(() -> {

            if (Utils.isPlayer(CurrentPlayer.exoplayer)) {
                ExoPlayerActivity.setPlayOnPauseActivity(false);
            } else if (Utils.isPlayer(CurrentPlayer.visualOn)) {
                LiveTvPlayerSuperclass.setPlayOnPauseActivity(false);
            }


            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;

            finish();

        }, Integer.parseInt(EVENT_TIME));


        goTo_button = findViewById(R.id.go_to_button);
        goTo_button.setTypeface(avenirLight);
        // Focus starts on go-to, so a D-pad confirm picks it by default.
        goTo_button.requestFocus();

        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setTypeface(avenirLight);

        goTo_button.setOnClickListener(v -> {


            // In this mode nothing is started here. The channel and fromGcminfoactivity are left
            // in DashboardActivity's static fields, and the prompt simply finishes.
            if (DashboardActivity.defaultOrExo) {

                try {


                    // The number is parsed before any state changes, so a bad number goes to the
                    // catch block, which shows a toast and still clears the state.
                    DashboardActivity.channel_to_be_played = Integer.parseInt(CHANNEL_NUMBER);
                    CHANNEL_NUMBER = null;
                    openScheduledPinProtected = false;
                    DashboardActivity.fromGcminfoactivity = true;
                    finish();

                } catch (NumberFormatException e) {
                    Toast.makeText(GCMinfoActivity.this, R.string.wrong_channel_number, Toast.LENGTH_LONG).show();
                    CHANNEL_NUMBER = null;
                    openScheduledPinProtected = false;
                    finish();
                }
            } else {
                handleScheduleOutsideLive();
            }

        });


        cancel_button.setOnClickListener(v -> {

            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();

        });


    }


    /**
     * This is left empty, so Back is handled only in onKeyDown, which clears the shared state
     * before finishing.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();
            return true;

        }

        // On booleans the single | is a plain OR, just without short-circuiting.
        boolean selectPressed = (keyCode == KeyEvent.KEYCODE_ENTER | keyCode == KeyEvent.KEYCODE_DPAD_CENTER);


        // consume select keys
        if (selectPressed) {
            // Enter and D-pad centre are reported as handled instead of being passed to the
            // default key handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * The branches are checked in order and the first match wins. A YESNET box goes to
     * MainActivity2SmartTv. A YUVTV smart TV skips both smart-TV branches and reaches the PES
     * check, then DashboardActivity. Every branch starts its target with CLEAR_TOP and finishes
     * this prompt.
     */
    public void handleScheduleOutsideLive() {

        try {
            DashboardActivity.channel_to_be_played = Integer.parseInt(CHANNEL_NUMBER);

            // The raw channel text is saved as the last channel viewed before CHANNEL_NUMBER is
            // nulled just below.
            PrefsHelper.getInstance().setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, CHANNEL_NUMBER);

            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            DashboardActivity.fromGcminfoactivity = true;

            Intent intent;
            if (Utils.isClient(Client.TIBO)) {


                if (Utils.isMobile()) {
                    intent = new Intent(GCMinfoActivity.this, HomePageActivity.class);
                } else {
                    intent = new Intent(GCMinfoActivity.this, TvHomePageActivity.class);
                }
                // CLEAR_TOP reuses an existing instance of the home activity in the task and
                // clears whatever sits above it, rather than stacking a new home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if ((Utils.isSmartTv() || Utils.isBox()) && Utils.isClient(Client.YESNET)) {

                intent = new Intent(GCMinfoActivity.this, MainActivity2SmartTv.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (Utils.isSmartTv() && !Utils.isClient(Client.YUVTV)) {

                intent = new Intent(GCMinfoActivity.this, MainActivity2SmartTv.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (Utils.isClient(Client.PES)) {
                intent = new Intent(GCMinfoActivity.this, MainMenuLinkvue.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {

                DashboardActivity.fromGcminfoactivity = true;
                intent = new Intent(GCMinfoActivity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }


        } catch (NumberFormatException e) {
            // This shows the same failure handling as the go-to button: a toast, then cleared
            // state, then finish.
            Toast.makeText(GCMinfoActivity.this, R.string.wrong_channel_number, Toast.LENGTH_LONG).show();
            CHANNEL_NUMBER = null;
            openScheduledPinProtected = false;
            finish();
        }


    }


    /**
     * Builds the description as a heading resource, a newline and the program text, with the
     * heading in bold.
     */
    private Spannable getSpannableDesc() {

        Spannable word = new SpannableString(getString(R.string.description) + "\n" + program_description);

        // The span ends at the heading length minus one, exclusive. For a 12-character heading,
        // indices 0 to 10 are bold and the last character is not.
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.description).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return word;
    }


}
