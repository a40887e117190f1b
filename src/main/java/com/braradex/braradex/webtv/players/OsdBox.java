/*
 * Builds and fills the player's on-screen display panel. It shows the channel's name, number, icon
 * and the clock, plus the current and next programme, which it fetches through the activity-scoped
 * view model. It picks one of two sets of child views depending on whether the device is mobile.
 * Callers set the channel with setCurrent_playing_channel and then call setupOsdData, which loads
 * the icon, clears the programme lines, starts one of two programme requests chosen by client, and
 * shows or hides the button row. Each new request drops the observer of the previous one, and a
 * successful answer fills current_program, currentProgramId and liveEpg for other code to read.
 * The favorite button flips the channel's favorite flag on the server and, on success, in the
 * local database and the channel object.
 */
package com.braradex.braradex.webtv.players;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.CustomActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.network.mvvm.models.Client;
import com.braradex.braradex.webtv.network.mvvm.viewmodel.BraradexViewModel;
import com.braradex.braradex.webtv.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All three constructors only inflate the layout; child views are looked up later in
 * onFinishInflate, so every view field stays null until that has run.
 */
public class OsdBox extends LinearLayout {

    private ProgressBar progressBar;
    private ImageView channel_icon;

    private TextView current_txt;
    private TextView next_txt;

    private TextView channel_number;
    private TextView channel_name;
    private TextView time;
    private TextView year;

    private LinearLayout osd;
    public LinearLayout osd_buttons;
    public Button play_pause_btn;
    public Button favoriteButton;
    public Button info_button;
    public TextView program_description;
    public LinearLayout description_linear_layout;
    private boolean fromCall;

    private LinearLayout catchupLinear;
    private TextView play_pause_;
    private LinearLayout epgLinear;
    private TextView epgText;

    private TextView channelText;
    private Button channel_menu_btn;
    private TextView favoriteText;

    /**
     * Field initializers run after the LinearLayout super constructor returns, so getContext()
     * already holds the context here; both fonts are loaded from assets again for every instance.
     */
    private Typeface avenirBlack = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
    private Typeface avenirMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");

    /**
     * Null until setCurrent_playing_channel is called; setupOsdData does nothing while it is null,
     * and saveFavorite returns early.
     */
    private TVChannelObject current_channel;

    /**
     * Starts empty and is replaced only by the title in a successful programme answer, so it can
     * still hold the previous channel's title until the new answer arrives.
     */
    private String current_program = "";

    /**
     * Created in onFinishInflate with the no-argument constructor, so it is bound to the Looper of
     * the thread doing the inflation.
     */
    public Handler handler;
    public int elapsedMillis;
    /**
     * Set to the current programme's title on success, or to the full fallback "programs of" text
     * when the response is null.
     */
    public String liveEpg;

    private CustomActivity thisActivity;
    private BraradexViewModel braradexViewModel;
    /**
     * The LiveData currently observed for programme info; replaceProgramInfo swaps it so that at
     * most one programme request per view has this activity as its observer.
     */
    private LiveData<?> programInfo;

    /**
     * Set from the first item of a successful answer; the OSD-info path casts the id to int before
     * storing it.
     */
    private int currentProgramId;
    private String logChannel;

    private String TAG = "OsdBox ";
    private String programIdLog;

    public OsdBox(Context context) {
        super(context);
        initializeViews(context);
    }

    public OsdBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public OsdBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout's views as children of this
        // LinearLayout, which is what lets onFinishInflate find them with findViewById.
        inflater.inflate(R.layout.osd_box, this);

    }

    /**
     * Binds one of two id sets. The mobile layout uses the ids ending in 2. Only the non-mobile
     * branch binds play_pause_, epgText, channelText, favoriteText, channel_menu_btn,
     * catchupLinear and epgLinear, so those fields stay null on mobile, and any later use of them
     * must be guarded by a mobile or box check.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The context must be a CustomActivity, or this cast throws. The view model is scoped to
        // that activity, so it is shared with everything else in the activity that asks for
        // BraradexViewModel.
        thisActivity = (CustomActivity) getContext();
        braradexViewModel = new ViewModelProvider(thisActivity).get(BraradexViewModel.class);

        // No other code in this class posts to it; it is public for callers, and it posts to the
        // inflating thread.
        handler = new Handler();

        if (Utils.isMobile()) {
            program_description = findViewById(R.id.program_description);
            // A ScrollingMovementMethod lets the long description scroll inside its fixed-size
            // TextView; only the mobile description gets it.
            program_description.setMovementMethod(new ScrollingMovementMethod());
            program_description.setTypeface(avenirMedium);

            osd = findViewById(R.id.osd2);
            channel_name = findViewById(R.id.channel_name2);
            channel_name.setTypeface(avenirBlack);
            channel_number = findViewById(R.id.channel_number2);
            channel_number.setTypeface(avenirBlack);
            current_txt = findViewById(R.id.current_txt2);
            current_txt.setTypeface(avenirMedium);
            next_txt = findViewById(R.id.next_txt2);
            next_txt.setTypeface(avenirMedium);
            progressBar = findViewById(R.id.channel_progress_bar_2);
            channel_icon = findViewById(R.id.channel_icon_2);
            time = findViewById(R.id.time2);
            year = findViewById(R.id.year2);

            osd_buttons = findViewById(R.id.osd_buttons2);
            favoriteButton = findViewById(R.id.favorite_image);
            play_pause_btn = findViewById(R.id.play_pause_btn2);

            // On mobile, a tap on the favorite button flips the flag through saveFavorite.
            favoriteButton.setOnClickListener(view -> checkAsFavorite());
            description_linear_layout = findViewById(R.id.description_linear_layout);
            info_button = findViewById(R.id.info_btn2);

        } else {
            if (Utils.isClient(Client.TIBO)) {
                // For this one client, the date-and-time block gets a different background shape;
                // mobile layouts never get it.
                findViewById(R.id.date_and_time).setBackgroundResource(R.drawable.circle_shape2);
            }
            osd = findViewById(R.id.osd);
            channel_name = findViewById(R.id.channel_name);
            channel_name.setTypeface(avenirBlack);
            channel_number = findViewById(R.id.channel_number);
            channel_number.setTypeface(avenirBlack);
            current_txt = findViewById(R.id.current_txt);
            current_txt.setTypeface(avenirMedium);
            next_txt = findViewById(R.id.next_txt);
            next_txt.setTypeface(avenirMedium);
            progressBar = findViewById(R.id.channel_progress_bar);
            channel_icon = findViewById(R.id.channel_icon);
            time = findViewById(R.id.time);
            year = findViewById(R.id.year);

            play_pause_ = findViewById(R.id.play_pause_);
            epgText = findViewById(R.id.epg_text);
            channelText = findViewById(R.id.channel_text);
            favoriteText = findViewById(R.id.favorite_text);

            osd_buttons = findViewById(R.id.osd_buttons);
            favoriteButton = findViewById(R.id.favorite_checkbox2);
            play_pause_btn = findViewById(R.id.play_pause_btn);
            info_button = findViewById(R.id.info_btn_box);

            program_description = findViewById(R.id.program_description_box);
            program_description.setTypeface(avenirMedium);
            description_linear_layout = findViewById(R.id.description_linear_layout_box);

            channel_menu_btn = findViewById(R.id.channel_menu_btn);


            favoriteButton.setOnClickListener(view -> {
                checkAsFavorite();
            });

            // On box layouts the favorite label is a separate TextView, so its colour follows the
            // button's focus: the focus colour while focused, white otherwise.
            favoriteButton.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    favoriteText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOsdFocus));
                } else {
                    favoriteText.setTextColor(Color.parseColor("#ffffff"));
                }
            });

            catchupLinear = findViewById(R.id.catchup_button_linear_layout);
            epgLinear = findViewById(R.id.epg_button_linear_layout);
        }

        // The panel is forced visible once bound; callers hide the whole OsdBox, not this inner
        // layout.
        osd.setVisibility(VISIBLE);

        // Must run after the views above are bound, since it decides visibility from which fields
        // are non-null.
        setupVisibilities();


    }

    public void setLogChannel(String logChannel) {
        this.logChannel = logChannel;
    }

    public void setFromCall(boolean fromCall) {
        this.fromCall = fromCall;
    }

    /**
     * setupOsdData does not clear this value, so it still holds the old channel's title until a
     * new successful answer replaces it.
     */
    public String getCurrentProgram() {
        return current_program;
    }

    /**
     * Zero until the first successful programme answer; like current_program, it is not reset when
     * the channel changes.
     */
    public int getCurrentProgramId(){
        return currentProgramId;
    }

    public void setElapsedMillis(int elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    /**
     * Hides the favorite button and label for three clients and the channel-list button and label
     * for two. For example, for NPLAY both flags are false, so all four views become GONE. On
     * mobile, favoriteText and the channel views are null and are skipped.
     */
    public void setupVisibilities() {

        boolean isCopyFavorite = !Utils.isClient(Client.VIALA) && !Utils.isClient(Client.NPLAY) && !Utils.isClient(Client.HOSPITALITY);
        boolean isChannelList = !Utils.isClient(Client.VIALA) && !Utils.isClient(Client.NPLAY);

        // favoriteText and the channel views exist only in the non-mobile layout, hence the null
        // checks.
        if (favoriteButton != null) {
            favoriteButton.setVisibility(isCopyFavorite ? VISIBLE : GONE);
        }
        if (favoriteText != null) {
            favoriteText.setVisibility(isCopyFavorite ? VISIBLE : GONE);
        }

        if (channel_menu_btn != null && channelText != null) {
            channel_menu_btn.setVisibility(isChannelList ? VISIBLE : GONE);
            channelText.setVisibility(isChannelList ? VISIBLE : GONE);
        }

        // For these three clients on non-mobile layouts, the channel-menu button and label are
        // forced visible after the checks above. There is no null check here, because the
        // non-mobile branch of onFinishInflate always binds both views.
        if (Utils.isClient(Client.BRARADEX) || Utils.isClient(Client.YESNET) || Utils.isClient(Client.TIBO)) {
            if (!Utils.isMobile()) {
                channel_menu_btn.setVisibility(VISIBLE);
                channelText.setVisibility(VISIBLE);
            }
        }


    }


    /**
     * Needs current_channel and thisActivity to be set. Glide tied to the activity stops the
     * request with the activity's lifecycle. The ALL disk strategy caches the downloaded and the
     * resized image, and the placeholder drawable is shown when loading fails.
     */
    public void loadChannelIcon() {

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.placeholder);

        Glide.with(thisActivity)
                .load(current_channel.icon_url)
                .apply(options)
                .into(channel_icon);
    }

    /**
     * with_osd_buttons decides whether the button row is shown and focused. Without it, only the
     * channel info and programme lines are refreshed.
     */
    public void setupOsdData(boolean with_osd_buttons) {
        if (current_channel != null) {

            loadChannelIcon();


            // Clears the previous channel's programme lines at once, so they do not show under the
            // new channel while the request is pending.
            current_txt.setText("");
            next_txt.setText("");

            channel_name.setText(current_channel.title);
            channel_number.setText(String.valueOf(current_channel.channel_number));

            Utils.initUtil();

            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", and characters 11 to 15
            // of it are HH:mm in the default time zone, so "Tue Mar 05 14:07:33 ..." gives
            // "14:07".
            time.setText(Calendar.getInstance().getTime().toString().substring(11, 16));
            year.setText(Utils.dd_MMM_yyy.format(Calendar.getInstance().getTime().getTime()));

            // One client gets its programme data from the OSD endpoint with ISO timestamps; all
            // others use the channel-info endpoint with a different date format.
            if (Utils.isClient(Client.TIBO)) {
                getChannelOSDInfo();
            } else {
                getChannelInfo();
            }

            if (with_osd_buttons) {
                osd_buttons.setVisibility(VISIBLE);
                // channel_mode must not be null here. For live channels the play/pause button, and
                // on non-mobile its label, are hidden; any other mode shows them with the
                // catch-up-disabled background.
                if (current_channel.channel_mode.equalsIgnoreCase("live")) {
                    play_pause_btn.setVisibility(GONE);

                    if (!Utils.isMobile()) {
                        play_pause_.setVisibility(GONE);
                    }

                } else {
                    play_pause_btn.setVisibility(VISIBLE);
                    play_pause_btn.setBackgroundResource(R.drawable.catchupdisabled);

                    if (!Utils.isMobile()) {
                        play_pause_.setVisibility(VISIBLE);
                    }
                }
                // The button's background follows the channel's stored favorite flag, which
                // saveFavorite keeps in sync after each successful toggle.
                favoriteButton.setBackgroundResource(current_channel.isFavoriteChannel() ? R.drawable.icon_favorite_enable :
                        R.drawable.icon_favorite_disable);

                // On box and smart-TV devices, the current focus is cleared first so that the
                // request below moves D-pad focus into the button row. This relies on the
                // non-mobile views being bound.
                if (Utils.isBox() || Utils.isSmartTv()) {
                    View currentFocus = thisActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    // The play/pause button is visible only for non-live channels, so focus goes
                    // to the catch-up entry there and to the EPG entry for live channels.
                    if (play_pause_btn.getVisibility() == VISIBLE) {
                        play_pause_.requestFocusFromTouch();
                        catchupLinear.requestFocus();
                    } else {
                        epgText.requestFocusFromTouch();
                        epgLinear.requestFocus();
                    }
                }
            } else {
                osd_buttons.setVisibility(GONE);
            }
        }
    }

    /**
     * Must be called before setupOsdData, loadChannelIcon or a favorite click, all of which read
     * this channel.
     */
    public void setCurrent_playing_channel(TVChannelObject current_playing_channel) {
        this.current_channel = current_playing_channel;
    }


    public void checkAsFavorite() {
        saveFavorite();
    }

    /**
     * Stops observing the previous channel's programme request, so a late answer for it cannot
     * overwrite the current channel's OSD, and returns the new request.
     */
    private <T> LiveData<T> replaceProgramInfo(LiveData<T> request) {
        if (programInfo != null) {
            programInfo.removeObservers(thisActivity);
        }
        programInfo = request;
        return request;
    }

    /**
     * Timestamps are parsed as GMT, with a literal trailing Z, into Calendars in the device zone,
     * so the hours shown are local. For example, "…T18:30:00.000Z" on a device at GMT+2 displays
     * as 20:30. The four Calendars are created once per request and are reused by every emission
     * of the observer.
     */
    private void getChannelOSDInfo() {
        SimpleDateFormat input_date_time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        input_date_time.setTimeZone(TimeZone.getTimeZone("GMT"));

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar next_startCalendar = Calendar.getInstance();
        Calendar next_endCalendar = Calendar.getInstance();

        replaceProgramInfo(braradexViewModel.getChannelOSDObservable(current_channel.channel_number)).observe(thisActivity, channelOSDResponse -> {
            if (channelOSDResponse != null) {
                // Only a successful response with status 200 is handled. Any other non-null
                // response leaves both programme lines blank, as setupOsdData cleared them.
                if (channelOSDResponse.isSuccessful() && channelOSDResponse.status_code == 200) {
                    try {
                        if ((channelOSDResponse.response_object.size() > 0) && (channelOSDResponse.response_object.get(0) != null)) {
                            // Stores the server's timestamp in shared global state on every
                            // successful, non-empty answer.
                            Global.server_timestamp = channelOSDResponse.timestamp;

                            startCalendar.setTime(input_date_time.parse(channelOSDResponse.response_object.get(0).program_start));
                            endCalendar.setTime(input_date_time.parse(channelOSDResponse.response_object.get(0).program_end));

                            // The first item is the programme now airing; its elapsed share
                            // becomes the progress bar value.
                            progressBar.setProgress(calculateProgressBarForCurrentProgram(startCalendar, endCalendar));

                            // Pads single-digit hours and minutes with a zero, so hour 9 gives
                            // "09" and 14 stays "14".
                            String currentStartHour = startCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", startCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", startCalendar.get(Calendar.HOUR_OF_DAY));
                            String currentEndHour = endCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", endCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", endCalendar.get(Calendar.HOUR_OF_DAY));
                            String currentStartMinute = startCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", startCalendar.get(Calendar.MINUTE)) : String.format("%s", startCalendar.get(Calendar.MINUTE));
                            String currentEndMinute = endCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", endCalendar.get(Calendar.MINUTE)) : String.format("%s", endCalendar.get(Calendar.MINUTE));

                            // LiveData calls observers on the main thread, and runOnUiThread runs
                            // the block at once when already there, so these fields are set before
                            // the next item is parsed.
                            thisActivity.runOnUiThread(() -> {
                                current_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), currentStartHour, currentStartMinute, currentEndHour, currentEndMinute, channelOSDResponse.response_object.get(0).title));
                                current_program = channelOSDResponse.response_object.get(0).title;
                                currentProgramId = (int) channelOSDResponse.response_object.get(0).id;
                                liveEpg = channelOSDResponse.response_object.get(0).title;
                            });

                            // The second item, if present, is the next programme. Otherwise the
                            // next line shows the "programs of" text and the channel title.
                            if ((channelOSDResponse.response_object.size() > 1) && (channelOSDResponse.response_object.get(1) != null)) {

                                next_startCalendar.setTime(input_date_time.parse(channelOSDResponse.response_object.get(1).program_start));
                                next_endCalendar.setTime(input_date_time.parse(channelOSDResponse.response_object.get(1).program_end));

                                String next_startHour = next_startCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", next_startCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", next_startCalendar.get(Calendar.HOUR_OF_DAY));
                                String next_endHour = next_endCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", next_endCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", next_endCalendar.get(Calendar.HOUR_OF_DAY));
                                String next_startMinute = next_startCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", next_startCalendar.get(Calendar.MINUTE)) : String.format("%s", next_startCalendar.get(Calendar.MINUTE));
                                String next_endMinute = next_endCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", next_endCalendar.get(Calendar.MINUTE)) : String.format("%s", next_endCalendar.get(Calendar.MINUTE));

                                thisActivity.runOnUiThread(() -> next_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), next_startHour, next_startMinute, next_endHour, next_endMinute, channelOSDResponse.response_object.get(1).title)));
                            } else {
                                next_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));
                            }

                        } else {
                            // An empty list puts the "programs of" text on both lines, and leaves
                            // current_program and currentProgramId unchanged.
                            thisActivity.runOnUiThread(() -> {
                                current_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));
                                next_txt.setText(String.format("%s %s", getResources().getString(R.string.programsof), current_channel.title));
                                programIdLog = "";
                            });
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null response gets the fallback text on both lines, formatted through
                // osd_programs_of_txt. It is skipped while the activity is finishing.
                if(!thisActivity.isFinishing()) {
                    current_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));
                    next_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));

                    liveEpg = current_txt.getText().toString();
                    programIdLog = "";
                }
            }
        });
    }


    /**
     * The same flow as getChannelOSDInfo, but times are "MM/dd/yyyy HH:mm:ss" with no zone set, so
     * they are read as device-local time. An empty list shows a parsing-error toast instead of
     * fallback text, and with only one item the next line stays blank.
     */
    private void getChannelInfo() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        Calendar currentStartCalendar = Calendar.getInstance();
        Calendar currentEndCalendar = Calendar.getInstance();
        Calendar nextStartCalendar = Calendar.getInstance();
        Calendar nextEndCalendar = Calendar.getInstance();

        replaceProgramInfo(braradexViewModel.getChannelInfoObservable(current_channel.channel_number)).observe(thisActivity, channelOSDResponse -> {
            if (channelOSDResponse != null) {
                if (channelOSDResponse.isSuccessful() && channelOSDResponse.status_code == 200) {
                    try {
                        if ((channelOSDResponse.response_object.size() > 0) && (channelOSDResponse.response_object.get(0) != null)) {
                            Global.server_timestamp = channelOSDResponse.timestamp;

                            currentStartCalendar.setTime(inputFormat.parse(channelOSDResponse.response_object.get(0).programstart));
                            currentEndCalendar.setTime(inputFormat.parse(channelOSDResponse.response_object.get(0).programend));

                            progressBar.setProgress(calculateProgressBarForCurrentProgram(currentStartCalendar, currentEndCalendar));

                            String currentStartHour = currentStartCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", currentStartCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", currentStartCalendar.get(Calendar.HOUR_OF_DAY));
                            String currentEndHour = currentEndCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", currentEndCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", currentEndCalendar.get(Calendar.HOUR_OF_DAY));
                            String currentStartMinute = currentStartCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", currentStartCalendar.get(Calendar.MINUTE)) : String.format("%s", currentStartCalendar.get(Calendar.MINUTE));
                            String currentEndMinute = currentEndCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", currentEndCalendar.get(Calendar.MINUTE)) : String.format("%s", currentEndCalendar.get(Calendar.MINUTE));


                            thisActivity.runOnUiThread(() -> {
                                current_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), currentStartHour, currentStartMinute, currentEndHour, currentEndMinute, channelOSDResponse.response_object.get(0).title));
                                current_program = channelOSDResponse.response_object.get(0).title;
                                // The id is stored without a cast here, unlike the OSD-info path.
                                currentProgramId = channelOSDResponse.response_object.get(0).id;
                                liveEpg = channelOSDResponse.response_object.get(0).title;
                            });

                            if ((channelOSDResponse.response_object.size() > 1) && (channelOSDResponse.response_object.get(1) != null)) {

                                nextStartCalendar.setTime(inputFormat.parse(channelOSDResponse.response_object.get(1).programstart));
                                nextEndCalendar.setTime(inputFormat.parse(channelOSDResponse.response_object.get(1).programend));


                                String next_startHour = nextStartCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", nextStartCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", nextStartCalendar.get(Calendar.HOUR_OF_DAY));
                                String next_endHour = nextEndCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? String.format("0%s", nextEndCalendar.get(Calendar.HOUR_OF_DAY)) : String.format("%s", nextEndCalendar.get(Calendar.HOUR_OF_DAY));
                                String next_startMinute = nextStartCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", nextStartCalendar.get(Calendar.MINUTE)) : String.format("%s", nextStartCalendar.get(Calendar.MINUTE));
                                String next_endMinute = nextEndCalendar.get(Calendar.MINUTE) < 10 ? String.format("0%s", nextEndCalendar.get(Calendar.MINUTE)) : String.format("%s", nextEndCalendar.get(Calendar.MINUTE));

                                thisActivity.runOnUiThread(() -> next_txt.setText(String.format(getResources().getString(R.string.osd_program_txt), next_startHour, next_startMinute, next_endHour, next_endMinute, channelOSDResponse.response_object.get(1).title)));
                            }

                        } else {
                            Utils.ToastMessage(thisActivity.getString(R.string.parsing_error));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if(!thisActivity.isFinishing()) {
                    current_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));
                    next_txt.setText(String.format(thisActivity.getString(R.string.osd_programs_of_txt), thisActivity.getString(R.string.programsof), current_channel.title));
                    liveEpg = current_txt.getText().toString();
                }
            }
        });
    }

    /**
     * Sends the opposite of the current flag as "1" or "0". A favorite channel sends "0" and a
     * non-favorite sends "1". Each click observes a new LiveData that is not passed through
     * replaceProgramInfo.
     */
    private void saveFavorite() {
        if (current_channel == null) {
            return;
        }
        int boolInt = !current_channel.isFavoriteChannel() ? 1 : 0;
        braradexViewModel.updateFavoriteChannelObservable(String.valueOf(current_channel.channel_number), String.valueOf(boolInt)).observe(thisActivity, response -> {
            if (response != null && response.isSuccessful() && response.status_code == 200) {

                // The local database and the in-memory channel are updated only after the server
                // accepts the change, so the next click sends the opposite value again.
                DatabaseQueries.updateFavoriteChannel(current_channel.channel_number, boolInt);
                current_channel.favorite_channel = String.valueOf(boolInt);

                if (boolInt == 1) {
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_enable);
                    Toast.makeText(thisActivity, thisActivity.getString(R.string.setToFavorites), Toast.LENGTH_SHORT).show();
                } else {
                    favoriteButton.setBackgroundResource(R.drawable.icon_favorite_disable);
                    Toast.makeText(thisActivity, thisActivity.getString(R.string.removedFromFavorites), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Covers a null response, an unsuccessful call and any status other than 200; the
                // button background is left as it was.
                Toast.makeText(thisActivity, "Can't make favorite", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns (now - start) / (end - start) * 100, truncated toward zero. For a programme from
     * 18:00 to 19:00, at 18:15 this is 15 / 60 * 100 = 25. The value is not clamped, so times
     * before the start give negatives and times after the end exceed 100. If start equals end, the
     * double division gives NaN, which casts to 0 when now equals start, or Infinity, which casts
     * to Integer.MAX_VALUE once now is past it.
     */
    public static int calculateProgressBarForCurrentProgram(Calendar programStartCalendar, Calendar programEndCalendar) {
        long totalTimeBetweenStartAndEnd = programEndCalendar.getTimeInMillis() - programStartCalendar.getTimeInMillis();
        long totalTimeBetweenCurrentAndStart = System.currentTimeMillis() - programStartCalendar.getTimeInMillis();

        double percentage = ((double) totalTimeBetweenCurrentAndStart / totalTimeBetweenStartAndEnd) * 100;

        return (int) percentage;
    }
}
