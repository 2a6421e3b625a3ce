package com.tellezo.tetoen.translator.helpers;

/**
 * Addresses, language codes and the API key shared by the screens. Every server address starts
 * from SERVER_URL, which points at this machine.
 */
public class ContentStorage {
    public static String SERVER_URL = "http://localhost:8080/";
    public static String FINAL_URL = SERVER_URL;
    public static String REQUEST_KEY_URL = SERVER_URL + "request_key";
    public static String API_URL = SERVER_URL + "translate?";
    public static String DICTIONARY_API_URL = SERVER_URL + "dictionary?";

    //-----------------> Filled by GetKey <-----------------//
    public static String key = "";
    public static String id = "";

    public static String language_code_from_to = "en-te";
    public static String language_code_to_from = "te-en";
    public static String Dictionar_from = "eng";
    public static String Dictionar_to = "tel";
    public static String Speech_From = "en-IN";
    public static String Speech_To = "te-IN";
}
