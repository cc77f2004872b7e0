package com.oblalia.portfoliotracker.main.feargreed;

import java.util.ArrayList;

/**
 * Answer of the Fear & Greed index feed; the first entry is the current index.
 */
public class FearGreedResponse {
    ArrayList<Index> data;

    public ArrayList<Index> getData() {
        return data;
    }

    public static class Index {
        String value, value_classification;

        public String getValue() {
            return value;
        }

        public String getValue_classification() {
            return value_classification;
        }
    }
}
