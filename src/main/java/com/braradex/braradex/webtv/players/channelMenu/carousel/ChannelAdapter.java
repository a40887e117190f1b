/*
 * Binds a list of TV channel objects into a RecyclerView carousel of icon-and-name items, and can
 * repeat the list endlessly. onBindViewHolder turns each adapter position into a list index, loads
 * the channel icon with Glide and sets the label. It then records the holder and sets a click
 * listener that stores the index and posts a ChannelClickEvent on the default EventBus. The
 * selected index and the list of bound holders are shared state, read by getSelectedPosition and
 * setFocusOnPosition.
 */
package com.braradex.braradex.webtv.players.channelMenu.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.players.exoplayer.ChannelClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> {


    private List<TVChannelObject> channelList;
    private Context mContext;
    /**
     * Index into channelList of the last clicked channel, not an adapter position, or -1 until a
     * click or setSelectedPosition changes it.
     */
    private int selected_position = -1;
    private boolean endlessScroll = false;
    /**
     * Each call to onBindViewHolder appends its holder here, so a recycled holder can appear more
     * than once; setFocusOnPosition scans the whole list.
     */
    ArrayList<MyViewHolder> allHolders = new ArrayList<>();
    /**
     * Not read by the adapter itself; it is only copied into each ChannelClickEvent so listeners
     * get it back.
     */
    private int temporary_id;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView channelIcon;
        private TextView channelName;
        private ConstraintLayout mChannelItem;
        private View view;
        /**
         * Overwritten on every bind, so it always names the channel the holder shows now, which is
         * what setFocusOnPosition matches against.
         */
        private String title;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            channelIcon = view.findViewById(ccom.braradex.kbtreasures.stb.R.id.channel_icon);
            channelName = view.findViewById(ccom.braradex.kbtreasures.stb.R.id.channel_name);
            mChannelItem = view.findViewById(R.id.new_channel_item);
        }

        public View getView() {
            return view;
        }

    }


    public ChannelAdapter(Context mContext, List<TVChannelObject> channelList, boolean endlessScroll, int temporary_id) {
        this.channelList = channelList;
        this.mContext = mContext;
        this.endlessScroll = endlessScroll;
        this.temporary_id = temporary_id;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // With endless scrolling the adapter position wraps around the channel list
        int pos = 0;
        if (endlessScroll) {
            // For example, with 5 channels adapter position 12 binds channel 12 % 5 = 2. With an
            // empty list the modulo by zero throws ArithmeticException, so endless mode needs at
            // least one channel.
            pos = position % channelList.size();
        } else {
            pos = position;
        }

        final TVChannelObject tvChannelObject = channelList.get(pos);

        // Glide caches both source and transformed images on disk, and shows the placeholder
        // drawable if the icon fails to load.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.placeholder);

        Glide.with(mContext).setDefaultRequestOptions(options).load(tvChannelObject.icon_url).into(holder.channelIcon);
        // Label is number, hyphen, title, so channel 7 titled News shows as 7-News.
        holder.channelName.setText(tvChannelObject.channel_number + "-" + tvChannelObject.title);
        holder.title = tvChannelObject.title;
        allHolders.add(holder);

        // The click reports the list index rather than the adapter position, so in endless mode
        // every repeat of a channel posts the same value.
        final int clickedPosition = pos;

        holder.mChannelItem.setOnClickListener(view -> {
            selected_position = clickedPosition;
            EventBus.getDefault().post(new ChannelClickEvent(clickedPosition, temporary_id));
        });
    }

    @Override
    public int getItemCount() {
        if (endlessScroll) {
            // Makes the list long enough to keep scrolling; the real index comes from the wrap in
            // onBindViewHolder.
            return Integer.MAX_VALUE;
        }
        return channelList.size();
    }

    public int getSelectedPosition() {
        return selected_position;
    }

    public void setSelectedPosition(int selected_position) {
        this.selected_position = selected_position;
    }

    /**
     * The parameter is a title, not a position. Holders are compared with Objects.equals, so a
     * null title matches holders whose title is still null. Only holders bound at least once are
     * searched, and if several match, each gets requestFocus in list order.
     */
    public void setFocusOnPosition(String title) {
        for (MyViewHolder holder : allHolders) {
            if (Objects.equals(holder.title, title)) {
                holder.view.requestFocus();
            }
        }
    }

}
