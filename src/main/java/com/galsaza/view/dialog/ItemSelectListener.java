/*
 * Callback that receives the AlexaLanguage chosen in a language list.
 */
package com.galsaza.view.dialog;

import com.galsaza.model.alexa.AlexaLanguage;

public interface ItemSelectListener {
    void onItemSelected(AlexaLanguage item);
}
