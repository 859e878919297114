/*
 * Binds search results to rows showing the surah name, a "(sura:aya)" reference, the ayat text and
 * its translation. Sizes come from the stored zoom value, and the ayat text is 25 larger. A row
 * gets the Urdu font when that speech language is preferred, and rows alternate between two
 * backgrounds. "Go to surah" opens FullSurahActivity targeted at that ayat. The menu icon hands
 * the ayat text and its position to MainActivity's copy/share bottom sheet, so the context must be
 * a MainActivity.
 */
package com.sytevo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.Activity.MainActivity;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.SearchAyatModel;
import com.sytevo.Network.WebField;
import com.sytevo.R;

import java.util.List;

public class SearchAyatAdapter extends RecyclerView.Adapter<SearchAyatAdapter.ViewHolder> {

    /**
     * Cast to MainActivity when the menu icon is tapped, and also used to start FullSurahActivity.
     */
    private Context context;
    private List<SearchAyatModel.DataBean> alAyatList;

    public SearchAyatAdapter(Context context, List<SearchAyatModel.DataBean> alAyatList) {
        this.alAyatList = alAyatList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaoter_ayat_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvSurahName.setText(alAyatList.get(position).getSuraName());
        // The reference is split across two views, so sura 2, aya 255 reads " (2:" followed by
        // "255)".
        holder.tvSuraNumber.setText(" (" + alAyatList.get(position).getSura() + ":");
        holder.tvAyatNumber.setText(alAyatList.get(position).getAya() + ")");
        holder.tvAyatDescription.setText(alAyatList.get(position).getText());
        holder.tvTranslation.setText(alAyatList.get(position).getTranslation());

        // Every label takes the stored size read at bind time, so a rebind applies a new zoom
        // value.
        holder.tvSurahName.setTextSize(SessionManager.getZoomTextSize(context));
        holder.tvSuraNumber.setTextSize(SessionManager.getZoomTextSize(context));
        holder.tvAyatNumber.setTextSize(SessionManager.getZoomTextSize(context));
        // The ayat text is 25 larger than the stored size, so a stored 20 gives 45.
        holder.tvAyatDescription.setTextSize(SessionManager.getZoomTextSize(context) + 25);
        holder.tvTranslation.setTextSize(SessionManager.getZoomTextSize(context));

        // The Urdu font is used only when the stored preference equals "Urdu", compared without
        // case.
        if(SessionManager.getPreferSpeechLangId(context).equalsIgnoreCase("Urdu")) {
            holder.tvTranslation.setTypeface(ResourcesCompat.getFont(context, R.font.mehr_nastaliq_web_regular));
        }

        // Odd positions are white and even positions use colorList. Both branches set a colour so
        // recycled rows are repainted.
        if(position % 2 == 1) {
            holder.llRootSearchAyadaAdapter.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.llRootSearchAyadaAdapter.setBackgroundColor(context.getResources().getColor(R.color.colorList));
        }

        // Sends the same extras as the bookmark path in QuranIndexActivity. KEY_FROM_SEARCH_AYAT
        // is true and REQUEST_AYAT_NUMBER carries this result's ayat.
        holder.tvGoToSurah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FullSurahActivity.class);
                i.putExtra(WebField.REQUEST_SURA_NO, alAyatList.get(position).getSura());
                i.putExtra(WebField.KEY_MAKKI_MADANI, alAyatList.get(position).getMakkimadani());
                i.putExtra(WebField.KEY_SURAH_NAME, alAyatList.get(position).getSuraName());
                i.putExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH, alAyatList.get(position).getSuranameenglish());
                i.putExtra(WebField.REQUEST_AYAT_NUMBER, alAyatList.get(position).getAya());
                i.putExtra(WebField.KEY_FROM_SEARCH_AYAT, true);
                context.startActivity(i);
            }
        });

        // Passes the ayat text and the position from bind time to the hosting MainActivity.
        holder.ivOpenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).openCopyShareBottomsheet(alAyatList.get(position).getText(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return alAyatList.size();
    }

    /**
     * Finds all eight views once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSurahName, tvSuraNumber, tvAyatNumber, tvAyatDescription, tvTranslation, tvGoToSurah;
        private ImageView ivOpenMenu;
        private LinearLayout llRootSearchAyadaAdapter;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvSurahName = itemView.findViewById(R.id.tvSurahName);
            tvSuraNumber = itemView.findViewById(R.id.tvSuraNumber);
            tvAyatNumber = itemView.findViewById(R.id.tvAyatNumber);
            tvAyatDescription = itemView.findViewById(R.id.tvAyatDescription);
            tvTranslation = itemView.findViewById(R.id.tvTranslation);
            tvGoToSurah = itemView.findViewById(R.id.tvGoToSurah);
            ivOpenMenu = itemView.findViewById(R.id.ivOpenMenu);
            llRootSearchAyadaAdapter = itemView.findViewById(R.id.llRootSearchAyadaAdapter);
        }
    }

}
