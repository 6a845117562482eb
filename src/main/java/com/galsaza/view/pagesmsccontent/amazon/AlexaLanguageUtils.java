/*
 * Builds the list of Alexa languages by pairing two string arrays from the app resources, index by
 * index.
 */
package com.galsaza.view.pagesmsccontent.amazon;

import android.content.res.Resources;

import com.galsaza.SmartSonix.R;
import com.galsaza.app.WAApplication;
import com.galsaza.model.alexa.AlexaLanguage;

import java.util.ArrayList;
import java.util.List;

public class AlexaLanguageUtils {
    /**
     * The languages Alexa offers, in the order of res/values/arrays.xml.
     */
    public static List<AlexaLanguage> getLanguages() {
        // Uses WAApplication.instance, which is set in onCreate, so this must not run before the
        // application has started.
        Resources res = WAApplication.instance.getResources();
        String[] codes = res.getStringArray(R.array.alexa_language_codes);
        String[] names = res.getStringArray(R.array.alexa_language_names);
        List<AlexaLanguage> languages = new ArrayList<>();
        // codes sets the length; names needs at least as many entries or the loop throws
        // ArrayIndexOutOfBoundsException, and any extra names are ignored.
        for (int i = 0; i < codes.length; i++) {
            AlexaLanguage language = new AlexaLanguage();
            language.code = codes[i];
            language.name = names[i];
            languages.add(language);
        }
        return languages;
    }
}
