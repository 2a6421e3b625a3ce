/*
 * Holds the text of one meaning of a dictionary word.
 */
package com.tellezo.tetoen.translator.models;

public class DictionaryDataModel {
    public String meaning_text;
}
