package com.galsaza.model;

/**
 * Keeps the play mode state of the current speaker.
 */
public class PlmManager {
    public static class PlmStateHolder {
        private static final PlmStateHolder instance = new PlmStateHolder();
        private final PlmModel.PlmState state = new PlmModel.PlmState();

        public static PlmStateHolder getInstance() {
            return instance;
        }

        public PlmModel.PlmState getState() {
            return state;
        }
    }
}
