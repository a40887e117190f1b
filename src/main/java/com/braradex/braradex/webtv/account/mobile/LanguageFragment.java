/*
 * Fragment that shows the language codes from the languages array as a single-choice list, each
 * named in its own language. On Save it writes the chosen code to preferences and runs the util
 * setup again. The chosen index lives in selected: the inner adapter reads it to draw the check
 * mark and writes it when a row is tapped, so the adapter and the Save button share that one
 * field.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the languages the app offers with the current one marked; Save stores the choice.
 */
public class LanguageFragment extends Fragment {
    @BindView(R.id.account_language_recycler) RecyclerView account_language_recycler;
    @BindView(R.id.account_save_language) Button account_save_language;

    private List<String> languages;
    private int selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        ButterKnife.bind(this, view);

        languages = Arrays.asList(getResources().getStringArray(R.array.languages));
        // indexOf gives -1 when the current language is not in the array; then no row is checked,
        // and Save does nothing until a row is picked.
        selected = languages.indexOf(LocaleHelper.getLanguage(getActivity()));
        account_language_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        account_language_recycler.setAdapter(new LanguageAdapter());

        account_save_language.setOnClickListener(v -> {
            if (selected >= 0) {
                PrefsHelper.getInstance().setValue(BraradexCacheKey.LANGUAGE, languages.get(selected));
                Utils.initUtil();
                Utils.ToastMessage(getString(R.string.change_settings_successfully));
            }
        });
        return view;
    }

    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = (CheckedTextView) holder.itemView;
            // A Locale built from a code such as "de" names itself through getDisplayLanguage,
            // here "Deutsch", so each row reads in its own language.
            Locale locale = new Locale(languages.get(position));
            row.setText(locale.getDisplayLanguage(locale));
            row.setChecked(position == selected);
            row.setOnClickListener(v -> {
                // The adapter position is read when the row is tapped, because the position
                // captured at bind time can be stale after the list changes.
                selected = holder.getAdapterPosition();
                // Rebinding every row moves the check mark off the row that had it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }
    }
}
