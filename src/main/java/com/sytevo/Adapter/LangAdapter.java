/*
 * Lists language names from the data it is given, one per row. Tapping a name calls
 * MainActivity.setLanguage with that entry's language and id, so the context passed in must be a
 * MainActivity.
 */
package com.sytevo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Activity.MainActivity;
import com.sytevo.Model.LangModel;
import com.sytevo.R;

import java.util.List;

public class LangAdapter extends RecyclerView.Adapter<LangAdapter.ViewHolder> {

    /**
     * Used only in the cast to MainActivity, so any other context type would fail there when a
     * name is tapped.
     */
    private Context context;
    private List<LangModel.DataBean> alLangList;

    public LangAdapter(Context context, List<LangModel.DataBean> alLangList) {
        this.alLangList = alLangList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lang_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvLangName.setText(alLangList.get(position).getLanguage());

        // Only the text view reacts to taps, not the rest of the row.
        holder.tvLangName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((MainActivity) context).setLanguage(alLangList.get(position).getLanguage(), alLangList.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return alLangList.size();
    }

    /**
     * Looks up the text view once for each inflated row, and recycled rows reuse it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLangName;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvLangName = itemView.findViewById(R.id.tvLangName);

        }
    }

}
