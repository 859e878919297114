/*
 * Binds each ayat of a surah to a row showing its number, its text and its translation. Sizes come
 * from the stored zoom value, and the ayat text is drawn 25 larger. A row gets the Urdu font when
 * that speech language is preferred, rows alternate between two background colours, and a row
 * whose isSelected flag is set gets a bordered background. The menu icon hands the ayat text and
 * its position back to the hosting FullSurahActivity.
 */
package com.sytevo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.AppUtils.LogM;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.FullSurahModel;
import com.sytevo.R;

import java.util.List;

public class FullSurahAdapter extends RecyclerView.Adapter<FullSurahAdapter.ViewHolder> {

    /**
     * Has to be a FullSurahActivity, because the menu click casts it to one.
     */
    private Context context;
    /**
     * Held by reference; getItemCount reads its current size, so changes show after a notify.
     */
    private List<FullSurahModel.DataBean> alFullSurah;

    public FullSurahAdapter(Context context, List<FullSurahModel.DataBean> alFullSurah) {
        this.alFullSurah = alFullSurah;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_full_surah, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvSurahNumber.setText(alFullSurah.get(position).getAya());
        holder.tvAyatName.setText(alFullSurah.get(position).getText());
        holder.tvAyatTranslation.setText(alFullSurah.get(position).getTranslation());

        // The stored size is read on every bind, so a notifyDataSetChanged after a zoom resizes
        // visible rows. With a stored 20, the number and translation get 20 and the ayat text gets
        // 45.
        holder.tvSurahNumber.setTextSize(SessionManager.getZoomTextSize(context));
        holder.tvAyatName.setTextSize(SessionManager.getZoomTextSize(context) + 25);
        holder.tvAyatTranslation.setTextSize(SessionManager.getZoomTextSize(context));

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogM.Loge("=> Menu clicked ");
            }
        });

        // The comparison ignores case, so "urdu" matches as well.
        if(SessionManager.getPreferSpeechLangId(context).equalsIgnoreCase("Urdu")) {
            holder.tvAyatTranslation.setTypeface(ResourcesCompat.getFont(context, R.font.mehr_nastaliq_web_regular));
        }

        // Odd positions are white and even positions use colorList. Both branches set a colour,
        // because recycled rows keep their old background.
        if(position % 2 == 1) {
            holder.llRootFullSurah.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.llRootFullSurah.setBackgroundColor(context.getResources().getColor(R.color.colorList));
        }

        // The position captured at bind time is passed with the text, so the activity knows which
        // row the menu belongs to.
        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FullSurahActivity)context).openCopyShareBottomsheet(alFullSurah.get(position).getText(), position);
            }
        });

        // The else branch clears the border so a recycled row does not keep a previous selection.
        if(alFullSurah.get(position).isSelected()) {
            holder.llSelectAyat.setBackground(context.getResources().getDrawable(R.drawable.bg_custom_border));
        } else {
            holder.llSelectAyat.setBackground(null);
        }
    }


    @Override
    public int getItemCount() {
        return alFullSurah.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSurahNumber, tvAyatName, tvAyatTranslation;
        private ImageView ivMenu;
        private LinearLayout llRootFullSurah, llSelectAyat;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvSurahNumber = itemView.findViewById(R.id.tvSurahNumber);
            tvAyatName = itemView.findViewById(R.id.tvAyatName);
            tvAyatTranslation = itemView.findViewById(R.id.tvAyatTranslation);
            ivMenu = itemView.findViewById(R.id.ivMenu);
            llRootFullSurah = itemView.findViewById(R.id.llRootFullSurah);
            llSelectAyat = itemView.findViewById(R.id.llSelectAyat);
        }
    }

}
