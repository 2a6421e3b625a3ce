/*
 * Binds a list of dictionary matches to RecyclerView rows, inflating row_dictionary and filling
 * its word, translation and meanings text views from each match.
 */
package com.tellezo.tetoen.translator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellezo.tetoen.translator.R;
import com.tellezo.tetoen.translator.models.OnlineDictionaryData;

import java.util.ArrayList;

/* One row per dictionary match: the word, its translation and its numbered meanings */
public class Dictionary_Adapter extends RecyclerView.Adapter<Dictionary_Adapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference, so getItemCount and binding always read the caller's current
     * contents.
     */
    private final ArrayList<OnlineDictionaryData> list;

    public Dictionary_Adapter(Context context, ArrayList<OnlineDictionaryData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding a recycled row reuses
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_word, txt_translation, txt_meanings;

        ViewHolder(View itemView) {
            super(itemView);
            txt_word = itemView.findViewById(R.id.row_word);
            txt_translation = itemView.findViewById(R.id.row_translation);
            txt_meanings = itemView.findViewById(R.id.row_meanings);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the row takes its layout params from parent, while RecyclerView
        // does the attaching itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dictionary, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnlineDictionaryData data = list.get(position);
        holder.txt_word.setText(data.english_word);
        holder.txt_translation.setText(data.hindi_word);
        // The meanings view is filled from use_in_sentence.
        holder.txt_meanings.setText(data.use_in_sentence);
    }

    @Override
    public int getItemCount() {
        // Read live, so the count follows any change to the caller's list.
        return list.size();
    }
}
