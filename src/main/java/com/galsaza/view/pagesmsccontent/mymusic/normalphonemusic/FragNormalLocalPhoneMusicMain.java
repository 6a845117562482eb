package com.galsaza.view.pagesmsccontent.mymusic.normalphonemusic;

public class FragNormalLocalPhoneMusicMain {
    /**
     * The row of the phone's music list that is marked, -1 for none.
     */
    public static int selectedPosition = -1;
}
