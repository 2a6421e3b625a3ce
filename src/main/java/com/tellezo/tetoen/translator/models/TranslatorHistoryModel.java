/*
 * An immutable history entry holding the input text, its translation and a direction flag, with
 * equality based on all three values.
 */
package com.tellezo.tetoen.translator.models;

import java.util.Objects;

public class TranslatorHistoryModel {
    private final String inputText, resultText;
    /**
     * In the history tests, true shows English as the source language and false shows Telugu.
     */
    private final boolean isEngToHindi;

    public TranslatorHistoryModel(String inputText, String resultText, boolean isEngToHindi) {
        this.inputText = inputText;
        this.resultText = resultText;
        this.isEngToHindi = isEngToHindi;
    }

    public String getInputText() {
        return inputText;
    }

    public String getResultText() {
        return resultText;
    }

    public boolean isEngToHindi() {
        return isEngToHindi;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TranslatorHistoryModel)) {
            return false;
        }
        TranslatorHistoryModel other = (TranslatorHistoryModel) o;
        // Objects.equals allows either text to be null; the same words in opposite directions
        // count as different entries.
        return isEngToHindi == other.isEngToHindi && Objects.equals(inputText, other.inputText)
                && Objects.equals(resultText, other.resultText);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal entries always get equal
        // hashes.
        return Objects.hash(inputText, resultText, isEngToHindi);
    }
}
