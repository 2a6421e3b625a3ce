/*
 * One dictionary match, holding its row id, word, translation, usage text and a list of meanings.
 */
package com.tellezo.tetoen.translator.models;

import java.util.ArrayList;

public class OnlineDictionaryData {
    public int row_ID;
    public String english_word, hindi_word, use_in_sentence;
    public ArrayList<DictionaryDataModel> array_meanings = new ArrayList<>();

    public void setDictionaryMeaningData(ArrayList<DictionaryDataModel> array_meanings) {
        // Replaces the list reference; no copy is made.
        this.array_meanings = array_meanings;
    }
}
