/*
 * Binds each surah entry to an index row showing its number, its English and Arabic names and an
 * icon chosen by the makkimadani value. Text sizes come from the stored zoom value, which
 * QuranIndexActivity changes and then rebinds. Tapping a row opens FullSurahActivity with that
 * surah's number, names and makkimadani value, and no target ayat.
 */
package com.sytevo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.QuranIndexModel;
import com.sytevo.Network.WebField;
import com.sytevo.R;

import java.util.List;

public class QuranIndexAdapter extends RecyclerView.Adapter<QuranIndexAdapter.ViewHolder> {

    /**
     * Used to read the stored size, to load resources and to start FullSurahActivity.
     */
    private Context context;
    private List<QuranIndexModel.DataBean> alQuranIndex;

    public QuranIndexAdapter(Context context, List<QuranIndexModel.DataBean> alQuranIndex) {
        this.alQuranIndex = alQuranIndex;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quran_index, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Shows the number followed by a dot, so surah 2 reads "2.".
        holder.tvSurahNumber.setText(alQuranIndex.get(position).getSurano() + ".");
        holder.tvSurahNameEnglish.setText(alQuranIndex.get(position).getSuranameenglish());
        holder.tvSurahNameInArabic.setText(alQuranIndex.get(position).getSuraname());
        // The Arabic name is aligned to the end of its view.
        holder.tvSurahNameInArabic.setGravity(Gravity.END);

        // The size is read again on every bind, so a rebind after a pinch applies the new value.
        holder.tvSurahNumber.setTextSize(SessionManager.getZoomTextSize(context));
        holder.tvSurahNameEnglish.setTextSize(SessionManager.getZoomTextSize(context));
        holder.tvSurahNameInArabic.setTextSize(SessionManager.getZoomTextSize(context));
        // The Arabic name is 25 larger than the stored size, so a stored 20 gives 45.
        holder.tvSurahNameInArabic.setTextSize(SessionManager.getZoomTextSize(context) + 25);

        // Only "1", compared without case, picks the kaba icon; any other value picks madni.
        if(alQuranIndex.get(position).getMakkimadani().equalsIgnoreCase("1")) {
            holder.ivIcons.setImageResource(R.drawable.kaba);
        } else {
            holder.ivIcons.setImageResource(R.drawable.madni);
        }

        // The whole row is clickable. KEY_FROM_SEARCH_AYAT is false and no REQUEST_AYAT_NUMBER is
        // sent, unlike the bookmark and search paths, which send an ayat number with true.
        holder.llIndexAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FullSurahActivity.class);
                i.putExtra(WebField.REQUEST_SURA_NO, alQuranIndex.get(position).getSurano());
                i.putExtra(WebField.KEY_MAKKI_MADANI, alQuranIndex.get(position).getMakkimadani());
                i.putExtra(WebField.KEY_SURAH_NAME, alQuranIndex.get(position).getSuraname());
                i.putExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH, alQuranIndex.get(position).getSuranameenglish());
                i.putExtra(WebField.KEY_FROM_SEARCH_AYAT, false);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return alQuranIndex.size();
    }

    /**
     * Finds the row's views once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcons;
        private TextView tvSurahNumber, tvSurahNameEnglish, tvSurahNameInArabic;
        private LinearLayout llIndexAdapter;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvSurahNumber = itemView.findViewById(R.id.tvSurahNumber);
            tvSurahNameEnglish = itemView.findViewById(R.id.tvSurahNameEnglish);
            tvSurahNameInArabic = itemView.findViewById(R.id.tvSurahNameInArabic);
            ivIcons = itemView.findViewById(R.id.ivIcons);
            llIndexAdapter = itemView.findViewById(R.id.llIndexAdapter);

        }
    }

}
