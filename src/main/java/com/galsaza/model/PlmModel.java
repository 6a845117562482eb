package com.galsaza.model;

/**
 * The play mode (line-in, bluetooth, optical, ...) a speaker is switched to.
 */
public class PlmModel {
    public static class PlmState {
        /**
         * The mode value that means no input mode is active.
         */
        public int noneMode = 0;
        public int currentMode = 0;

        public int getCurrentMode() {
            return currentMode;
        }

        public int getNoneMode() {
            return noneMode;
        }
    }
}
